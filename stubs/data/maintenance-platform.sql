-- Input for the cache-maintenance run (load into the platform database before the program starts):
-- vehicle mnt-v1 on device mnt-d1 with a circle fence far from where it reports, and the
-- mileage-sensor speed alarm type (pos 67) with no threshold set for it yet.
DELETE FROM zw_m_config WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_vehicle_info WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_device_info WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_sim_card_info WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_fence_info WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_fence_config WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_circle WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_alarm_type WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_alarm_parameter WHERE id LIKE 'mnt-%';
DELETE FROM zw_m_alarm_parameter_setting WHERE alarm_parameter_id LIKE 'mnt-%';
INSERT INTO zw_m_vehicle_info (id, brand) VALUES ('mnt-v1', 'MNT-1');
INSERT INTO zw_m_device_info (id, device_number) VALUES ('mnt-d1', 'mnt-d1');
INSERT INTO zw_m_sim_card_info (id, simcard_number) VALUES ('mnt-s1', '13911110001');
INSERT INTO zw_m_config (id, vehicle_id, device_id, sim_card_id) VALUES ('mnt-c1', 'mnt-v1', 'mnt-d1', 'mnt-s1');
INSERT INTO zw_m_circle (id, name, longitude, latitude, radius) VALUES ('mnt-circle', 'depot', 105.0625, 31.5, 500);
INSERT INTO zw_m_fence_info (id, shape, type) VALUES ('mnt-fence', 'mnt-circle', 'zw_m_circle');
INSERT INTO zw_m_fence_config (id, fence_id, vehicle_id, alarm_in_platform, alarm_out_platform)
 VALUES ('mnt-fence-config', 'mnt-fence', 'mnt-v1', 1, 1);
INSERT INTO zw_m_alarm_type (id, name, pos) VALUES ('mnt-type-67', 'mileage sensor speed', '67');
INSERT INTO zw_m_alarm_parameter (id, alarm_type_id) VALUES ('mnt-param-67', 'mnt-type-67');
