-- Rows of DataMaintenanceDaoImplTest (ids prefixed dmd); its own earlier rows are removed first.
DELETE FROM zw_m_config WHERE id LIKE 'dmd%';
DELETE FROM zw_m_vehicle_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_people_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_device_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_sim_card_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_vehicle_type WHERE id LIKE 'dmd%';
DELETE FROM zw_m_vehicle_category WHERE id LIKE 'dmd%';
DELETE FROM zw_c_ico_config WHERE id LIKE 'dmd%';
DELETE FROM zw_m_assignment WHERE id LIKE 'dmd%';
DELETE FROM zw_m_assignment_vehicle WHERE vehicle_id LIKE 'dmd%';
DELETE FROM zw_m_professionals_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_config_professionals WHERE config_id LIKE 'dmd%';
DELETE FROM zw_m_fence_info WHERE id LIKE 'dmd%';
DELETE FROM zw_m_fence_config WHERE id LIKE 'dmd%';
DELETE FROM zw_m_circle WHERE id LIKE 'dmd%';
DELETE FROM zw_m_rectangle WHERE id LIKE 'dmd%';
DELETE FROM zw_m_polygon WHERE id LIKE 'dmd%';
DELETE FROM zw_m_administration WHERE id LIKE 'dmd%';
DELETE FROM zw_m_polygon_content WHERE polygon_id LIKE 'dmd%';
DELETE FROM zw_m_line WHERE id LIKE 'dmd%';
DELETE FROM zw_m_travel_line WHERE id LIKE 'dmd%';
DELETE FROM zw_m_line_content WHERE line_id LIKE 'dmd%';
DELETE FROM zw_m_line_spot WHERE id LIKE 'dmd%';
DELETE FROM zw_m_alarm_type WHERE id LIKE 'dmd%';
DELETE FROM zw_m_alarm_parameter WHERE id LIKE 'dmd%';
DELETE FROM zw_m_alarm_parameter_setting WHERE alarm_parameter_id LIKE 'dmd%';

-- vehicle dmdV1: active config with two groups (plus an inactive one) and two professionals;
-- vehicle dmdV2: inactive config
INSERT INTO zw_m_vehicle_info (id, brand, vehicle_type, plate_color, vehicle_icon) VALUES
  ('dmdV1', 'DMD-001', 'dmdT1', 2, 'dmdI2'), ('dmdV2', 'DMD-002', 'dmdT1', 1, NULL);
INSERT INTO zw_m_config (id, vehicle_id, device_id, sim_card_id, flag) VALUES
  ('dmdC1', 'dmdV1', 'dmdD1', 'dmdS1', 1), ('dmdC2', 'dmdV2', 'dmdD2', 'dmdS2', 0),
  ('dmdC4', 'dmdU1', 'dmdD4', 'dmdS4', 1);
INSERT INTO zw_m_device_info (id, device_number) VALUES ('dmdD1', 'DMD0001'), ('dmdD2', 'DMD0002'), ('dmdD4', 'DMD0004');
INSERT INTO zw_m_sim_card_info (id, simcard_number, flag) VALUES
  ('dmdS1', '13800000001', 1), ('dmdS2', '13800000002', 1), ('dmdS4', '13800000004', 0);
INSERT INTO zw_m_vehicle_type (id, vehicle_type, vehicle_category) VALUES ('dmdT1', 'dmdTruck', 'dmdCat1');
INSERT INTO zw_m_vehicle_category (id, ico) VALUES ('dmdCat1', 'dmdI1');
INSERT INTO zw_c_ico_config (id, ico_name) VALUES ('dmdI1', 'category.png'), ('dmdI2', 'vehicle.png');
INSERT INTO zw_m_assignment (id, name, flag) VALUES ('dmdA1', 'dmdGroupA', 1), ('dmdA2', 'dmdGroupB', 1), ('dmdA3', 'dmdGroupX', 0);
INSERT INTO zw_m_assignment_vehicle (vehicle_id, assignment_id) VALUES
  ('dmdV1', 'dmdA1'), ('dmdV1', 'dmdA2'), ('dmdV1', 'dmdA3'), ('dmdU1', 'dmdA1');
INSERT INTO zw_m_professionals_info (id, name) VALUES ('dmdP1', 'dmdZhang'), ('dmdP2', 'dmdLi'), ('dmdP3', 'dmdZhao');
INSERT INTO zw_m_config_professionals (config_id, professionals_id, flag) VALUES
  ('dmdC1', 'dmdP1', 1), ('dmdC1', 'dmdP2', 1), ('dmdC4', 'dmdP3', 0);
-- person dmdU1 (inactive SIM card and professional link: findUsers does not filter those)
INSERT INTO zw_m_people_info (id, people_number, name) VALUES ('dmdU1', 'DMDP001', 'dmdWang');

-- fences of dmdV1 (admin area also of dmdV2, dmdV3, polygon and line also of dmdV4); dmdFC1b has
-- another alarm source
INSERT INTO zw_m_fence_info (id, shape, type) VALUES
  ('dmdF1', 'dmdCir1', 'zw_m_circle'), ('dmdF2', 'dmdRec1', 'zw_m_rectangle'), ('dmdF3', 'dmdPol1', 'zw_m_polygon'),
  ('dmdF4', 'dmdAdm1', 'zw_m_administration'), ('dmdF5', 'dmdLine1', 'zw_m_line'), ('dmdF6', 'dmdTl1', 'zw_m_travel_line');
INSERT INTO zw_m_fence_config (id, fence_id, vehicle_id, speed, alarm_start_time, alarm_end_time, alarm_start_date,
  alarm_end_date, alarm_in_platform, alarm_out_platform, alarm_source) VALUES
  ('dmdFC1', 'dmdF1', 'dmdV1', 60, '2024-01-01 00:00:00', '2024-12-31 23:59:59', '2016-01-01 08:00:00', '2016-01-01 18:00:00', 1, 0, 1),
  ('dmdFC1b', 'dmdF1', 'dmdV1', 60, NULL, NULL, NULL, NULL, 1, 1, 2),
  ('dmdFC2', 'dmdF2', 'dmdV1', 70, NULL, NULL, NULL, NULL, 0, 1, 1),
  ('dmdFC3', 'dmdF3', 'dmdV1', 80, NULL, NULL, '2016-01-01 06:00:00', '2016-01-01 22:00:00', 1, 1, 1),
  ('dmdFC4', 'dmdF4', 'dmdV1', 90, NULL, NULL, NULL, NULL, 1, 1, 1),
  ('dmdFC5', 'dmdF4', 'dmdV2', 90, NULL, NULL, NULL, NULL, 1, 1, 1),
  ('dmdFC6', 'dmdF4', 'dmdV3', 90, NULL, NULL, NULL, NULL, 1, 1, 1),
  ('dmdFC7', 'dmdF5', 'dmdV1', 40, NULL, NULL, NULL, NULL, 1, 1, 1),
  ('dmdFC8', 'dmdF6', 'dmdV1', 50, NULL, NULL, NULL, NULL, 0, 1, 1),
  ('dmdFC3b', 'dmdF3', 'dmdV4', 80, NULL, NULL, NULL, NULL, 1, 1, 1),
  ('dmdFC7b', 'dmdF5', 'dmdV4', 40, NULL, NULL, NULL, NULL, 1, 1, 1);
INSERT INTO zw_m_circle (id, name, type, description, longitude, latitude, radius) VALUES
  ('dmdCir1', 'dmdCircle', 'dmdKind', 'circle', 116.3, 39.9, 500);
INSERT INTO zw_m_rectangle (id, name, type, left_longitude, left_latitude, right_longitude, right_latitude) VALUES
  ('dmdRec1', 'dmdRect', 'dmdKind', 116.1, 40.1, 116.5, 39.7);
INSERT INTO zw_m_polygon (id, name, type) VALUES ('dmdPol1', 'dmdPolygon', 'dmdKind');
INSERT INTO zw_m_administration (id, name) VALUES ('dmdAdm1', 'dmdArea');
INSERT INTO zw_m_polygon_content (polygon_id, region_count, sort_order, longitude, latitude, flag) VALUES
  ('dmdPol1', 0, 2, 116.2, 40.0, 1), ('dmdPol1', 0, 0, 116.0, 40.0, 1), ('dmdPol1', 0, 1, 116.1, 40.1, 1),
  ('dmdPol1', 0, 3, 117.0, 41.0, 0),
  ('dmdAdm1', 1, 0, 117.0, 41.0, 1), ('dmdAdm1', 0, 1, 116.1, 40.1, 1), ('dmdAdm1', 0, 0, 116.0, 40.0, 1),
  ('dmdAdm1', 1, 1, 117.1, 41.1, 1);
INSERT INTO zw_m_line (id, name, type, width) VALUES ('dmdLine1', 'dmdLine', 'dmdKind', 20);
INSERT INTO zw_m_travel_line (id, name, line_type, start_longitude, start_latitude, end_longitude, end_latitude, line_offset)
  VALUES ('dmdTl1', 'dmdTravel', 'dmdKind', 116.0, 39.0, 116.9, 39.9, 30);
INSERT INTO zw_m_line_content (line_id, sort_order, longitude, latitude) VALUES
  ('dmdLine1', 1, 116.4, 39.4), ('dmdLine1', 0, 116.3, 39.3), ('dmdTl1', 1, 116.9, 39.9), ('dmdTl1', 0, 116.0, 39.0);
INSERT INTO zw_m_line_spot (id, line_id, name, longitude, latitude, arrive_time, leave_time, flag) VALUES
  ('dmdSpot1', 'dmdLine1', 'dmdSpot', 116.35, 39.35, '2024-01-01 08:00:00', '2024-01-01 09:00:00', 1),
  ('dmdSpot2', 'dmdLine1', 'dmdGone', 116.36, 39.36, '2024-01-01 08:00:00', '2024-01-01 09:00:00', 0);

-- alarm settings: one kept; blank, NULL, duplicate and inactive-type values are not
INSERT INTO zw_m_alarm_type (id, name, pos, flag) VALUES ('dmdAT1', 'dmdSpeeding', 'dmd1', 1), ('dmdAT2', 'dmdOff', 'dmd2', 0);
INSERT INTO zw_m_alarm_parameter (id, alarm_type_id) VALUES ('dmdAP1', 'dmdAT1'), ('dmdAP2', 'dmdAT2');
INSERT INTO zw_m_alarm_parameter_setting (alarm_parameter_id, vehicle_id, parameter_value) VALUES
  ('dmdAP1', 'dmdV1', '80'), ('dmdAP1', 'dmdV1', '80'), ('dmdAP1', 'dmdV2', ''), ('dmdAP1', 'dmdV3', NULL),
  ('dmdAP2', 'dmdV1', '5');
