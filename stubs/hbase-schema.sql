-- STAND-IN for the HBase tables that PositionInfoDaoImpl writes through hbaseTemplate.
-- HBase cannot be had here, so a MariaDB database takes its place: each record is one row with
-- its row key (monitored object id + time), the columns the updates match on, and the whole
-- record as JSON.
CREATE TABLE IF NOT EXISTS positional (
    row_key VARCHAR(128) NOT NULL, vehicle_id VARCHAR(64), vtime BIGINT, record LONGTEXT,
    KEY idx_positional_row_key (row_key)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS positional_bd (
    row_key VARCHAR(128) NOT NULL, people_id VARCHAR(64), vtime BIGINT, record LONGTEXT,
    KEY idx_positional_bd_row_key (row_key)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS alarm (
    row_key VARCHAR(128) NOT NULL, vehicle_id VARCHAR(64), alarm_type INT, alarm_start_time BIGINT,
    alarm_end_time BIGINT, alarm_end_location VARCHAR(64), record LONGTEXT,
    KEY idx_alarm_vehicle_type (vehicle_id, alarm_type)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS alarm_handle (
    row_key VARCHAR(128) NOT NULL, vid VARCHAR(64), alarm_type INT, alarm_start_time BIGINT,
    alarm_end_time BIGINT, alarm_end_location VARCHAR(64), record LONGTEXT,
    KEY idx_alarm_handle_vid_type (vid, alarm_type)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS work_hour (
    row_key VARCHAR(128) NOT NULL, vehicle_id VARCHAR(64), vtime BIGINT, record LONGTEXT,
    KEY idx_work_hour_row_key (row_key)
) DEFAULT CHARSET = utf8mb4;
