-- Platform reference data (MySQL/MariaDB) as the stream reads it: exactly the tables and columns
-- that DataMaintenanceDaoImpl's SQL names. Ids are VARCHAR, flag columns INT (1 = active),
-- coordinates DOUBLE; fence time bounds are "yyyy-MM-dd HH:mm:ss" strings parsed by the stream.
SET NAMES utf8mb4;

-- monitored-object configuration: binds a vehicle or person to a device and a SIM card
CREATE TABLE IF NOT EXISTS zw_m_config (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  vehicle_id VARCHAR(64), device_id VARCHAR(64), sim_card_id VARCHAR(64), flag INT DEFAULT 1,
  KEY idx_config_vehicle (vehicle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_vehicle_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  brand VARCHAR(64), vehicle_type VARCHAR(64), plate_color INT, vehicle_icon VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_people_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  people_number VARCHAR(64), name VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_device_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY, device_number VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_sim_card_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY, simcard_number VARCHAR(32), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_vehicle_type (
  id VARCHAR(64) NOT NULL PRIMARY KEY, vehicle_type VARCHAR(64), vehicle_category VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_vehicle_category (
  id VARCHAR(64) NOT NULL PRIMARY KEY, ico VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_c_ico_config (
  id VARCHAR(64) NOT NULL PRIMARY KEY, ico_name VARCHAR(128), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_assignment (
  id VARCHAR(64) NOT NULL PRIMARY KEY, name VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- group membership of vehicles and people (vehicle_id holds either)
CREATE TABLE IF NOT EXISTS zw_m_assignment_vehicle (
  vehicle_id VARCHAR(64), assignment_id VARCHAR(64), flag INT DEFAULT 1,
  KEY idx_av_vehicle (vehicle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_professionals_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY, name VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_config_professionals (
  config_id VARCHAR(64), professionals_id VARCHAR(64), flag INT DEFAULT 1,
  KEY idx_cp_config (config_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- fences: fence_info.shape is the id of the shape row, fence_info.type the shape table's name
CREATE TABLE IF NOT EXISTS zw_m_fence_info (
  id VARCHAR(64) NOT NULL PRIMARY KEY, shape VARCHAR(64), type VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a fence bound to a vehicle; alarm_start_time/alarm_end_time give the date range and
-- alarm_start_date/alarm_end_date the daily window ("2016-01-01 HH:mm:ss"); NULL = no bound
CREATE TABLE IF NOT EXISTS zw_m_fence_config (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  fence_id VARCHAR(64), vehicle_id VARCHAR(64),
  speed INT,
  alarm_start_time VARCHAR(19), alarm_end_time VARCHAR(19),
  alarm_start_date VARCHAR(19), alarm_end_date VARCHAR(19),
  alarm_in_platform INT, alarm_out_platform INT,
  alarm_source INT DEFAULT 1, flag INT DEFAULT 1,
  KEY idx_fc_fence (fence_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_circle (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64), type VARCHAR(64), description VARCHAR(255),
  longitude DOUBLE, latitude DOUBLE, radius DOUBLE, flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_rectangle (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64), type VARCHAR(64), description VARCHAR(255),
  left_longitude DOUBLE, left_latitude DOUBLE, right_longitude DOUBLE, right_latitude DOUBLE,
  flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_polygon (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64), type VARCHAR(64), description VARCHAR(255), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_administration (
  id VARCHAR(64) NOT NULL PRIMARY KEY, name VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- vertices of polygons and of administrative areas (region_count: polygon number within an area)
CREATE TABLE IF NOT EXISTS zw_m_polygon_content (
  polygon_id VARCHAR(64), region_count INT DEFAULT 0, sort_order INT,
  longitude DOUBLE, latitude DOUBLE, flag INT DEFAULT 1,
  KEY idx_pc_polygon (polygon_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_line (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64), type VARCHAR(64), description VARCHAR(255), width DOUBLE, flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_travel_line (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64), line_type VARCHAR(64), description VARCHAR(255),
  start_longitude DOUBLE, start_latitude DOUBLE, end_longitude DOUBLE, end_latitude DOUBLE,
  line_offset DOUBLE, flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- vertices of lines and travel lines
CREATE TABLE IF NOT EXISTS zw_m_line_content (
  line_id VARCHAR(64), sort_order INT, longitude DOUBLE, latitude DOUBLE, flag INT DEFAULT 1,
  KEY idx_lc_line (line_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- key points of a line with their arrive/leave window ("yyyy-MM-dd HH:mm:ss")
CREATE TABLE IF NOT EXISTS zw_m_line_spot (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  line_id VARCHAR(64), name VARCHAR(64), longitude DOUBLE, latitude DOUBLE,
  arrive_time VARCHAR(19), leave_time VARCHAR(19), flag INT DEFAULT 1,
  KEY idx_ls_line (line_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_alarm_type (
  id VARCHAR(64) NOT NULL PRIMARY KEY, name VARCHAR(64), pos VARCHAR(16), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_alarm_parameter (
  id VARCHAR(64) NOT NULL PRIMARY KEY, alarm_type_id VARCHAR(64), flag INT DEFAULT 1
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_alarm_parameter_setting (
  alarm_parameter_id VARCHAR(64), vehicle_id VARCHAR(64), parameter_value VARCHAR(255), flag INT DEFAULT 1,
  KEY idx_aps_vehicle (vehicle_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
