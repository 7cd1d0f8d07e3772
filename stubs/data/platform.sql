-- Input for the end-to-end run: platform reference data (load into the platform database).
-- Six demo vehicles, each bound to a device and SIM card. demo-v1 carries a circle (speed limit
-- 60), a second circle whose date range is long past, a rectangle, a polygon, an administrative
-- area of two regions and a line; demo-v6 has battery (pos 113) and mileage-sensor speed (pos 67)
-- thresholds.
SET NAMES utf8mb4;
INSERT IGNORE INTO zw_m_vehicle_info (id, brand, flag) VALUES
 ('demo-v1', 'DEMO-001', 1), ('demo-v2', 'DEMO-002', 1), ('demo-v3', 'DEMO-003', 1),
 ('demo-v4', 'DEMO-004', 1), ('demo-v5', 'DEMO-005', 1), ('demo-v6', 'DEMO-006', 1);
INSERT IGNORE INTO zw_m_device_info (id, device_number, flag) VALUES
 ('demo-d1', '900000000001', 1), ('demo-d2', '900000000002', 1), ('demo-d3', '900000000003', 1),
 ('demo-d4', '900000000004', 1), ('demo-d5', '900000000005', 1), ('demo-d6', '900000000006', 1);
INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number, flag) VALUES
 ('demo-s1', '13900000001', 1), ('demo-s2', '13900000002', 1), ('demo-s3', '13900000003', 1),
 ('demo-s4', '13900000004', 1), ('demo-s5', '13900000005', 1), ('demo-s6', '13900000006', 1);
INSERT IGNORE INTO zw_m_config (id, vehicle_id, device_id, sim_card_id, flag) VALUES
 ('demo-c1', 'demo-v1', 'demo-d1', 'demo-s1', 1), ('demo-c2', 'demo-v2', 'demo-d2', 'demo-s2', 1),
 ('demo-c3', 'demo-v3', 'demo-d3', 'demo-s3', 1), ('demo-c4', 'demo-v4', 'demo-d4', 'demo-s4', 1),
 ('demo-c5', 'demo-v5', 'demo-d5', 'demo-s5', 1), ('demo-c6', 'demo-v6', 'demo-d6', 'demo-s6', 1);

INSERT IGNORE INTO zw_m_circle (id, name, longitude, latitude, radius, flag) VALUES
 ('demo-circle', 'demo circle', 116.40, 39.90, 500, 1),
 ('demo-circle-old', 'demo circle 2016', 116.40, 39.90, 800, 1);
INSERT IGNORE INTO zw_m_rectangle (id, name, left_longitude, left_latitude, right_longitude, right_latitude, flag)
 VALUES ('demo-rect', 'demo rectangle', 116.50, 39.95, 116.52, 39.93, 1);
INSERT IGNORE INTO zw_m_polygon (id, name, flag) VALUES ('demo-poly', 'demo polygon', 1);
INSERT IGNORE INTO zw_m_administration (id, name, flag) VALUES ('demo-admin', 'demo area', 1);
DELETE FROM zw_m_polygon_content WHERE polygon_id IN ('demo-poly', 'demo-admin');
INSERT INTO zw_m_polygon_content (polygon_id, region_count, sort_order, longitude, latitude) VALUES
 ('demo-poly', 0, 1, 116.59, 39.89), ('demo-poly', 0, 2, 116.61, 39.89),
 ('demo-poly', 0, 3, 116.61, 39.91), ('demo-poly', 0, 4, 116.59, 39.91),
 ('demo-admin', 0, 1, 116.69, 39.89), ('demo-admin', 0, 2, 116.71, 39.89), ('demo-admin', 0, 3, 116.70, 39.91),
 ('demo-admin', 1, 1, 116.79, 39.89), ('demo-admin', 1, 2, 116.81, 39.89), ('demo-admin', 1, 3, 116.80, 39.91);
INSERT IGNORE INTO zw_m_line (id, name, width, flag) VALUES ('demo-line', 'demo line', 100, 1);
DELETE FROM zw_m_line_content WHERE line_id = 'demo-line';
INSERT INTO zw_m_line_content (line_id, sort_order, longitude, latitude) VALUES
 ('demo-line', 1, 116.90, 39.90), ('demo-line', 2, 116.95, 39.90);
INSERT IGNORE INTO zw_m_fence_info (id, shape, type, flag) VALUES
 ('demo-f-circle', 'demo-circle', 'zw_m_circle', 1), ('demo-f-circle-old', 'demo-circle-old', 'zw_m_circle', 1),
 ('demo-f-rect', 'demo-rect', 'zw_m_rectangle', 1), ('demo-f-poly', 'demo-poly', 'zw_m_polygon', 1),
 ('demo-f-admin', 'demo-admin', 'zw_m_administration', 1), ('demo-f-line', 'demo-line', 'zw_m_line', 1);
INSERT IGNORE INTO zw_m_fence_config (id, fence_id, vehicle_id, speed, alarm_start_time, alarm_end_time,
  alarm_in_platform, alarm_out_platform) VALUES
 ('demo-fc-circle', 'demo-f-circle', 'demo-v1', 60, NULL, NULL, 1, 1),
 ('demo-fc-circle-old', 'demo-f-circle-old', 'demo-v1', NULL, '2016-01-01 00:00:00', '2016-01-02 00:00:00', 1, 1),
 ('demo-fc-rect', 'demo-f-rect', 'demo-v1', NULL, NULL, NULL, 1, 1),
 ('demo-fc-poly', 'demo-f-poly', 'demo-v1', NULL, NULL, NULL, 1, 1),
 ('demo-fc-admin', 'demo-f-admin', 'demo-v1', NULL, NULL, NULL, 1, 1),
 ('demo-fc-line', 'demo-f-line', 'demo-v1', NULL, NULL, NULL, 1, 1);

INSERT IGNORE INTO zw_m_alarm_type (id, name, pos, flag) VALUES
 ('demo-at-113', 'battery low', '113', 1), ('demo-at-67', 'mileage sensor speed', '67', 1);
INSERT IGNORE INTO zw_m_alarm_parameter (id, alarm_type_id, flag) VALUES
 ('demo-ap-113', 'demo-at-113', 1), ('demo-ap-67', 'demo-at-67', 1);
DELETE FROM zw_m_alarm_parameter_setting WHERE vehicle_id = 'demo-v6';
INSERT INTO zw_m_alarm_parameter_setting (alarm_parameter_id, vehicle_id, parameter_value, flag) VALUES
 ('demo-ap-113', 'demo-v6', '20', 1), ('demo-ap-67', 'demo-v6', '60', 1);
