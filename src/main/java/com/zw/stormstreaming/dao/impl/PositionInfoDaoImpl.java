package com.zw.stormstreaming.dao.impl;

import com.alibaba.fastjson.JSON;
import com.zw.stormstreaming.dao.PositionInfoDao;
import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.entity.store.PositionalQuery;
import com.zw.stormstreaming.utils.store.WorkHour;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;

import org.apache.hadoop.hbase.util.Bytes;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Stores position, alarm and work-hour records through hbaseTemplate. Each record is a row with
 * its row key (monitored object id + time), the columns the updates match on, and the whole
 * record as JSON.
 */
@Repository
public class PositionInfoDaoImpl implements PositionInfoDao, Serializable {

    /**
     * Fixed so serialized instances stay readable as long as the class shape holds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every method runs exactly one SQL statement through this template with bind parameters.
     */
    @Resource
    private JdbcTemplate hbaseTemplate;

    @Override
    public void addAlarmHandle(AlarmHandle alarmHandle) {
        // Row key is vid and start time joined as text with no separator: vid "v1" and start 100
        // give "v1100", and a null start time gives "v1null".
        hbaseTemplate.update("INSERT INTO alarm_handle (row_key, vid, alarm_type, alarm_start_time, alarm_end_time,"
                        + " alarm_end_location, record) VALUES (?, ?, ?, ?, ?, ?, ?)",
                alarmHandle.getVid() + alarmHandle.getAlarmStartTime(), alarmHandle.getVid(), alarmHandle.getAlarmType(),
                alarmHandle.getAlarmStartTime(), alarmHandle.getAlarmEndTime(), alarmHandle.getAlarmEndLocation(),
                JSON.toJSONString(alarmHandle));
    }

    @Override
    public void addPositional(Positional positional) {
        // Positions are keyed by vehicle id plus vtime.
        addRecord("positional", "vehicle_id", positional.getVehicleId(), positional.getVtime(), positional);
    }

    @Override
    public void addAlarm(Alarm alarm) {
        // Same key scheme as alarm_handle: vehicleId followed by alarmStartTime.
        hbaseTemplate.update("INSERT INTO alarm (row_key, vehicle_id, alarm_type, alarm_start_time, alarm_end_time,"
                        + " alarm_end_location, record) VALUES (?, ?, ?, ?, ?, ?, ?)",
                alarm.getVehicleId() + alarm.getAlarmStartTime(), alarm.getVehicleId(), alarm.getAlarmType(),
                alarm.getAlarmStartTime(), alarm.getAlarmEndTime(), alarm.getAlarmEndLocation(), JSON.toJSONString(alarm));
    }

    /**
     * Closes the open alarm (end time 0) of the vehicle and type with the end time and location.
     */
    @Override
    public void updateAlarm(Alarm alarm) {
        // End time and location go both to the columns and into the JSON record so that reads of
        // record agree. Only rows with end time exactly 0 match, so once closed an alarm is not
        // touched again, and a row whose end time is null never matches.
        hbaseTemplate.update("UPDATE alarm SET alarm_end_time = ?, alarm_end_location = ?,"
                        + " record = JSON_SET(record, '$.alarmEndTime', ?, '$.alarmEndLocation', ?)"
                        + " WHERE vehicle_id = ? AND alarm_type = ? AND alarm_end_time = 0",
                alarm.getAlarmEndTime(), alarm.getAlarmEndLocation(), alarm.getAlarmEndTime(), alarm.getAlarmEndLocation(),
                alarm.getVehicleId(), alarm.getAlarmType());
    }

    @Override
    public void addPositionalBD(PositionalBD positionalBD) {
        // Personnel positions use people_id instead of vehicle_id; the row key scheme is the same.
        addRecord("positional_bd", "people_id", positionalBD.getPeopleId(), positionalBD.getVtime(), positionalBD);
    }

    @Override
    public void addWorkHours(WorkHour workHour) {
        addRecord("work_hour", "vehicle_id", workHour.getVehicleId(), workHour.getVtime(), workHour);
    }

    /**
     * Stores a timed record of one monitored object under the row key id + vtime.
     */
    private void addRecord(String table, String idColumn, String id, Long vtime, Object record) {
        // table and idColumn are pasted into the SQL, so pass only fixed names; the values travel
        // as bind parameters. Example: id "v1", vtime 100 gives row key "v1100".
        hbaseTemplate.update("INSERT INTO " + table + " (row_key, " + idColumn + ", vtime, record) VALUES (?, ?, ?, ?)",
                id + vtime, id, vtime, JSON.toJSONString(record));
    }

    @Override
    public List<PositionalQuery> getPDemo() {
        // Reads the whole positional table, ordered by vtime; only the JSON record is parsed.
        return hbaseTemplate.query("SELECT record FROM positional ORDER BY vtime",
                (rs, i) -> JSON.parseObject(rs.getString("record"), PositionalQuery.class));
    }

    /**
     * Extends the alarm-handling record of the vehicle, type and start time to the handle's end
     * time and location.
     */
    @Override
    public void updateAlarmInfo(AlarmHandle alarmHandle) {
        // Matches on the same vid and start time that make up the row key; with no match nothing
        // changes.
        hbaseTemplate.update("UPDATE alarm_handle SET alarm_end_time = ?, alarm_end_location = ?,"
                        + " record = JSON_SET(record, '$.alarmEndTime', ?, '$.alarmEndLocation', ?)"
                        + " WHERE vid = ? AND alarm_type = ? AND alarm_start_time = ?",
                alarmHandle.getAlarmEndTime(), alarmHandle.getAlarmEndLocation(), alarmHandle.getAlarmEndTime(),
                alarmHandle.getAlarmEndLocation(), alarmHandle.getVid(), alarmHandle.getAlarmType(),
                alarmHandle.getAlarmStartTime());
    }

    /**
     * The position stored under rowKey whose time lies between the two flags (inclusive), or null.
     */
    @Override
    public Positional getp(byte[] rowKey, long flagCamera1, long flagCamera2) {
        // rowKey is decoded as UTF-8 text because row keys are stored as strings.
        List<Positional> rows = hbaseTemplate.query(
                "SELECT record FROM positional WHERE row_key = ? AND vtime BETWEEN ? AND ?",
                (rs, i) -> JSON.parseObject(rs.getString("record"), Positional.class),
                Bytes.toString(rowKey), flagCamera1, flagCamera2);
        // With several matches only the first is returned.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
