-- The rows the cache-maintenance run changes while the program runs: the circle moves onto the
-- vehicle's position, the vehicle gets a new plate, and a mileage-sensor speed threshold of 30.
UPDATE zw_m_circle SET longitude = 104.0625, latitude = 30.5 WHERE id = 'mnt-circle';
UPDATE zw_m_vehicle_info SET brand = 'MNT-1-NEW' WHERE id = 'mnt-v1';
DELETE FROM zw_m_alarm_parameter_setting WHERE alarm_parameter_id = 'mnt-param-67';
INSERT INTO zw_m_alarm_parameter_setting (alarm_parameter_id, vehicle_id, parameter_value) VALUES ('mnt-param-67', 'mnt-v1', '30');
