-- Rows of SubFenceManagerTest (ids prefixed sfm; ${run} is a token new on each run). Its earlier
-- rows are removed first. sfmV1 and sfmP1 carry one fence or setting of every cached kind,
-- sfmV2 is a second vehicle, sfmV3 has the circle the judgement test moves.
DELETE FROM zw_m_config WHERE id LIKE 'sfm%';
DELETE FROM zw_m_vehicle_info WHERE id LIKE 'sfm%';
DELETE FROM zw_m_people_info WHERE id LIKE 'sfm%';
DELETE FROM zw_m_device_info WHERE id LIKE 'sfm%';
DELETE FROM zw_m_sim_card_info WHERE id LIKE 'sfm%';
DELETE FROM zw_m_fence_info WHERE id LIKE 'sfm%';
DELETE FROM zw_m_fence_config WHERE id LIKE 'sfm%';
DELETE FROM zw_m_circle WHERE id LIKE 'sfm%';
DELETE FROM zw_m_rectangle WHERE id LIKE 'sfm%';
DELETE FROM zw_m_polygon WHERE id LIKE 'sfm%';
DELETE FROM zw_m_administration WHERE id LIKE 'sfm%';
DELETE FROM zw_m_polygon_content WHERE polygon_id LIKE 'sfm%';
DELETE FROM zw_m_line WHERE id LIKE 'sfm%';
DELETE FROM zw_m_travel_line WHERE id LIKE 'sfm%';
DELETE FROM zw_m_line_content WHERE line_id LIKE 'sfm%';
DELETE FROM zw_m_line_spot WHERE id LIKE 'sfm%';
DELETE FROM zw_m_alarm_type WHERE id LIKE 'sfm%';
DELETE FROM zw_m_alarm_parameter WHERE id LIKE 'sfm%';
DELETE FROM zw_m_alarm_parameter_setting WHERE alarm_parameter_id LIKE 'sfm%';
INSERT INTO zw_m_vehicle_info (id, brand) VALUES ('sfmV1', 'sfm-${run}'), ('sfmV2', 'sfm-${run}'), ('sfmV3', 'sfm-${run}');
INSERT INTO zw_m_people_info (id, people_number, name) VALUES ('sfmP1', 'sfmP1', 'sfm-${run}');
INSERT INTO zw_m_device_info (id, device_number) VALUES ('sfmD1', 'sfm1'), ('sfmD2', 'sfm2'), ('sfmD3', 'sfm3'), ('sfmD4', 'sfm4');
INSERT INTO zw_m_sim_card_info (id, simcard_number) VALUES ('sfmS1', '1'), ('sfmS2', '2'), ('sfmS3', '3'), ('sfmS4', '4');
INSERT INTO zw_m_config (id, vehicle_id, device_id, sim_card_id) VALUES ('sfmC1', 'sfmV1', 'sfmD1', 'sfmS1'),
 ('sfmC2', 'sfmV2', 'sfmD2', 'sfmS2'), ('sfmC3', 'sfmV3', 'sfmD3', 'sfmS3'), ('sfmC4', 'sfmP1', 'sfmD4', 'sfmS4');
INSERT INTO zw_m_fence_info (id, shape, type) VALUES ('sfmFCircle', 'sfmCircle', 'zw_m_circle'),
 ('sfmFRect', 'sfmRect', 'zw_m_rectangle'), ('sfmFPoly', 'sfmPoly', 'zw_m_polygon'),
 ('sfmFAdm', 'sfmAdm', 'zw_m_administration'), ('sfmFLine', 'sfmLine', 'zw_m_line'),
 ('sfmFTravel', 'sfmTravel', 'zw_m_travel_line'), ('sfmFCircle3', 'sfmCircle3', 'zw_m_circle');
INSERT INTO zw_m_fence_config (id, fence_id, vehicle_id, alarm_in_platform, alarm_out_platform) VALUES
 ('sfmCfgCircle', 'sfmFCircle', 'sfmV1', 1, 1), ('sfmCfgRect', 'sfmFRect', 'sfmV1', 1, 1),
 ('sfmCfgPoly', 'sfmFPoly', 'sfmV1', 1, 1), ('sfmCfgAdm', 'sfmFAdm', 'sfmV1', 1, 1),
 ('sfmCfgLine', 'sfmFLine', 'sfmV1', 1, 1), ('sfmCfgTravel', 'sfmFTravel', 'sfmV1', 1, 1),
 ('sfmCfgCircle3', 'sfmFCircle3', 'sfmV3', 1, 1);
INSERT INTO zw_m_circle (id, name, longitude, latitude, radius) VALUES
 ('sfmCircle', 'sfm-${run}', 104.0, 30.0, 500), ('sfmCircle3', 'sfm-${run}', 105.0625, 31.5, 500);
INSERT INTO zw_m_rectangle (id, name, left_longitude, left_latitude, right_longitude, right_latitude) VALUES
 ('sfmRect', 'sfm-${run}', 104.0, 30.1, 104.1, 30.0);
INSERT INTO zw_m_polygon (id, name) VALUES ('sfmPoly', 'sfm-${run}');
INSERT INTO zw_m_administration (id, name) VALUES ('sfmAdm', 'sfm-${run}');
INSERT INTO zw_m_polygon_content (polygon_id, region_count, sort_order, longitude, latitude) VALUES
 ('sfmPoly', 0, 1, 104.0, 30.0), ('sfmPoly', 0, 2, 104.1, 30.0), ('sfmPoly', 0, 3, 104.1, 30.1),
 ('sfmAdm', 0, 1, 104.0, 30.0), ('sfmAdm', 0, 2, 104.1, 30.0), ('sfmAdm', 0, 3, 104.1, 30.1);
INSERT INTO zw_m_line (id, name, width) VALUES ('sfmLine', 'sfm-${run}', 50);
INSERT INTO zw_m_travel_line (id, name, start_longitude, start_latitude, end_longitude, end_latitude, line_offset)
 VALUES ('sfmTravel', 'sfm-${run}', 104.0, 30.0, 104.1, 30.0, 50);
INSERT INTO zw_m_line_content (line_id, sort_order, longitude, latitude) VALUES
 ('sfmLine', 1, 104.0, 30.0), ('sfmLine', 2, 104.1, 30.0), ('sfmTravel', 1, 104.0, 30.0), ('sfmTravel', 2, 104.1, 30.0);
INSERT INTO zw_m_line_spot (id, line_id, name, longitude, latitude, arrive_time, leave_time) VALUES
 ('sfmSpot', 'sfmLine', 'sfm-${run}', 104.0, 30.0, '2024-01-01 08:00:00', '2024-01-01 09:00:00');
INSERT INTO zw_m_alarm_type (id, name, pos) VALUES ('sfmAT', 'sfm', '9967');
INSERT INTO zw_m_alarm_parameter (id, alarm_type_id) VALUES ('sfmAP', 'sfmAT');
INSERT INTO zw_m_alarm_parameter_setting (alarm_parameter_id, vehicle_id, parameter_value) VALUES ('sfmAP', 'sfmV1', 'sfm-${run}');
