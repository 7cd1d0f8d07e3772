-- FenceRouterBoltTest's platform rows: vehicles FenceRouterBoltTest-v1..v13 bound to devices -d1..-d13;
-- v1 has a circle (limit 60) overlapped by a circle whose dates are long past, a rectangle, a
-- polygon, an area of two regions and a line; v6 has battery (113) and mileage-sensor (67) limits; v10 shares the first circle, also with limit 60;
-- v11 is on v1's line with limit 40 and no entry or exit alarms.
INSERT IGNORE INTO zw_m_vehicle_info (id, brand) SELECT CONCAT('FenceRouterBoltTest-v', seq), CONCAT('FRB-', seq) FROM seq_1_to_13;
INSERT IGNORE INTO zw_m_device_info (id, device_number) SELECT CONCAT('FenceRouterBoltTest-d', seq), CONCAT('FRB-', seq) FROM seq_1_to_13;
INSERT IGNORE INTO zw_m_sim_card_info (id, simcard_number) SELECT CONCAT('FenceRouterBoltTest-s', seq), seq FROM seq_1_to_13;
INSERT IGNORE INTO zw_m_config (id, vehicle_id, device_id, sim_card_id) SELECT CONCAT('FenceRouterBoltTest-c', seq),
  CONCAT('FenceRouterBoltTest-v', seq), CONCAT('FenceRouterBoltTest-d', seq), CONCAT('FenceRouterBoltTest-s', seq) FROM seq_1_to_13;
INSERT IGNORE INTO zw_m_circle (id, name, longitude, latitude, radius) VALUES
  ('FenceRouterBoltTest-circle', 'circle', 116.40, 39.90, 500), ('FenceRouterBoltTest-old', 'old', 116.40, 39.90, 800);
INSERT IGNORE INTO zw_m_rectangle (id, name, left_longitude, left_latitude, right_longitude, right_latitude)
  VALUES ('FenceRouterBoltTest-rect', 'rectangle', 116.50, 39.95, 116.52, 39.93);
INSERT IGNORE INTO zw_m_polygon (id, name) VALUES ('FenceRouterBoltTest-poly', 'polygon');
INSERT IGNORE INTO zw_m_administration (id, name) VALUES ('FenceRouterBoltTest-admin', 'area');
DELETE FROM zw_m_polygon_content WHERE polygon_id LIKE 'FenceRouterBoltTest-%';
INSERT INTO zw_m_polygon_content (polygon_id, region_count, sort_order, longitude, latitude) VALUES
  ('FenceRouterBoltTest-poly', 0, 1, 116.59, 39.89), ('FenceRouterBoltTest-poly', 0, 2, 116.61, 39.89),
  ('FenceRouterBoltTest-poly', 0, 3, 116.61, 39.91), ('FenceRouterBoltTest-poly', 0, 4, 116.59, 39.91),
  ('FenceRouterBoltTest-admin', 0, 1, 116.69, 39.89), ('FenceRouterBoltTest-admin', 0, 2, 116.71, 39.89),
  ('FenceRouterBoltTest-admin', 0, 3, 116.70, 39.91), ('FenceRouterBoltTest-admin', 1, 1, 116.79, 39.89),
  ('FenceRouterBoltTest-admin', 1, 2, 116.81, 39.89), ('FenceRouterBoltTest-admin', 1, 3, 116.80, 39.91);
INSERT IGNORE INTO zw_m_line (id, name, width) VALUES ('FenceRouterBoltTest-line', 'line', 100);
DELETE FROM zw_m_line_content WHERE line_id = 'FenceRouterBoltTest-line';
INSERT INTO zw_m_line_content (line_id, sort_order, longitude, latitude) VALUES
  ('FenceRouterBoltTest-line', 1, 116.90, 39.90), ('FenceRouterBoltTest-line', 2, 116.95, 39.90);
INSERT IGNORE INTO zw_m_fence_info (id, shape, type) SELECT CONCAT('FenceRouterBoltTest-f', s), CONCAT('FenceRouterBoltTest-', s),
  CONCAT('zw_m_', t) FROM (SELECT 'circle' s, 'circle' t UNION SELECT 'old', 'circle' UNION SELECT 'rect', 'rectangle'
  UNION SELECT 'poly', 'polygon' UNION SELECT 'admin', 'administration' UNION SELECT 'line', 'line') shapes;
INSERT IGNORE INTO zw_m_fence_config (id, fence_id, vehicle_id, alarm_in_platform, alarm_out_platform)
  SELECT CONCAT('FenceRouterBoltTest-fc-', s), CONCAT('FenceRouterBoltTest-f', s), 'FenceRouterBoltTest-v1', 1, 1
  FROM (SELECT 'circle' s UNION SELECT 'old' UNION SELECT 'rect' UNION SELECT 'poly' UNION SELECT 'admin' UNION SELECT 'line') shapes;
UPDATE zw_m_fence_config SET speed = 60 WHERE id = 'FenceRouterBoltTest-fc-circle';
INSERT IGNORE INTO zw_m_fence_config (id, fence_id, vehicle_id, alarm_in_platform, alarm_out_platform, speed)
  VALUES ('FenceRouterBoltTest-fc-circle10', 'FenceRouterBoltTest-fcircle', 'FenceRouterBoltTest-v10', 1, 1, 60),
  ('FenceRouterBoltTest-fc-line11', 'FenceRouterBoltTest-fline', 'FenceRouterBoltTest-v11', 0, 0, 40);
UPDATE zw_m_fence_config SET alarm_start_time = '2016-01-01 00:00:00', alarm_end_time = '2016-01-02 00:00:00'
  WHERE id = 'FenceRouterBoltTest-fc-old';
INSERT IGNORE INTO zw_m_alarm_type (id, name, pos) VALUES ('FenceRouterBoltTest-t113', 'battery', '113'),
  ('FenceRouterBoltTest-t67', 'sensor speed', '67');
INSERT IGNORE INTO zw_m_alarm_parameter (id, alarm_type_id) VALUES ('FenceRouterBoltTest-p113', 'FenceRouterBoltTest-t113'),
  ('FenceRouterBoltTest-p67', 'FenceRouterBoltTest-t67');
DELETE FROM zw_m_alarm_parameter_setting WHERE vehicle_id = 'FenceRouterBoltTest-v6';
INSERT INTO zw_m_alarm_parameter_setting (alarm_parameter_id, vehicle_id, parameter_value) VALUES
  ('FenceRouterBoltTest-p113', 'FenceRouterBoltTest-v6', '20'), ('FenceRouterBoltTest-p67', 'FenceRouterBoltTest-v6', '60');
