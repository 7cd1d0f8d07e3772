/*
 * Calls each write, read and update method of the position DAO and checks what ends up in the
 * hbase tables, read through the hbaseTemplate. Every row the tests touch has an id starting with
 * pid, and all such rows are deleted once in setUp before any test writes. Row keys are the object
 * id followed by the time. The update checks read both the plain columns and the JSON record
 * column and expect the two to agree.
 */
package com.zw.stormstreaming.dao.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.fastjson.JSON;
import com.zw.stormstreaming.dao.PositionInfoDao;
import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.utils.store.WorkHour;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.hadoop.hbase.util.Bytes;
import org.assertj.core.groups.Tuple;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Every method of PositionInfoDaoImpl against the HBase stand-in database, through the DAO of the
 * storm-spring.xml context (monitored object ids prefixed pid).
 */
public class PositionInfoDaoImplTest {

    private static PositionInfoDao dao;

    private static JdbcTemplate hbase;

    @BeforeClass
    public static void setUp() {
        // left open: its MethodInvokingBeans set statics other components may still use
        ApplicationContext context = new ClassPathXmlApplicationContext("storm-spring.xml");
        dao = context.getBean(PositionInfoDao.class);
        hbase = context.getBean("hbaseTemplate", JdbcTemplate.class);
        // Each entry packs a table and its id column as table.column and is split on the dot. The
        // tests use distinct ids or tables, so one deletion pass per class is enough.
        for (String table : new String[] {"positional.vehicle_id", "positional_bd.people_id", "work_hour.vehicle_id",
                "alarm.vehicle_id", "alarm_handle.vid"}) {
            String[] t = table.split("\\.");
            hbase.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " LIKE 'pid%'");
        }
    }

    /**
     * Longitude is fixed at 116.5; only vehicle, time and latitude differ between calls.
     */
    private static Positional position(String vehicleId, long vtime, String latitude) {
        Positional p = new Positional();
        p.setVehicleId(vehicleId);
        p.setVtime(vtime);
        p.setLatitude(latitude);
        p.setLongtitude("116.5");
        return p;
    }

    private static Alarm alarm(String vehicleId, int type, long start, long end) {
        Alarm a = new Alarm();
        a.setVehicleId(vehicleId);
        a.setAlarmType(type);
        a.setAlarmStartTime(start);
        a.setAlarmEndTime(end);
        return a;
    }

    private static AlarmHandle handle(String vid, int type, long start, long end) {
        AlarmHandle h = new AlarmHandle();
        h.setVid(vid);
        h.setAlarmType(type);
        h.setAlarmStartTime(start);
        h.setAlarmEndTime(end);
        return h;
    }

    /** row key, type, end time and location in their columns and in the record, ordered by row key and type */
    private static List<Tuple> ends(String table, String idColumn) {
        // Sorting by row key compares strings, so pidA1100 comes before pidA150 character by
        // character. Each tuple pairs the column values with the same fields parsed from the
        // record.
        return hbase.query("SELECT row_key, alarm_type, alarm_end_time, alarm_end_location, record FROM " + table
                + " WHERE " + idColumn + " LIKE 'pid%' ORDER BY row_key, alarm_type", (rs, i) -> {
                    Alarm record = JSON.parseObject(rs.getString("record"), Alarm.class);
                    return tuple(rs.getString("row_key"), rs.getInt("alarm_type"), rs.getLong("alarm_end_time"),
                            rs.getString("alarm_end_location"), record.getAlarmEndTime(), record.getAlarmEndLocation());
                });
    }

    @Test
    public void positionsAreFoundByRowKeyWithinTheTimeRangeAndListedByTime() {
        // The two pidV1 positions are added out of time order, so the ordering checked for
        // getPDemo has to come from the read.
        dao.addPositional(position("pidV1", 1700000100L, "39.2"));
        dao.addPositional(position("pidV1", 1700000000L, "39.1"));
        dao.addPositional(position("pidV2", 1700000000L, "39.3"));

        // The key is the vehicle id followed by the seconds: pidV1 then 1700000000.
        byte[] rowKey = Bytes.toBytes("pidV1" + 1700000000L);
        assertThat(dao.getp(rowKey, 1700000000L, 1700000000L)).extracting("vehicleId", "vtime", "latitude",
                "longtitude").containsExactly("pidV1", 1700000000L, "39.1", "116.5");
        // A matching key whose time is outside the range gives null, and so does an unknown key.
        assertThat(dao.getp(rowKey, 1700000001L, 1700000100L)).isNull();
        assertThat(dao.getp(Bytes.toBytes("pidV3" + 1700000000L), 0L, Long.MAX_VALUE)).isNull();

        // containsSubsequence checks that pidV1's two positions come in time order while leaving
        // pidV2's place open. hasSize(3) rules out any other pid rows.
        assertThat(dao.getPDemo().stream().filter(p -> String.valueOf(p.getVehicleId()).startsWith("pid"))
                .collect(Collectors.toList())).extracting("vehicleId", "vtime", "latitude", "longtitude")
                .containsSubsequence(tuple("pidV1", 1700000000L, "39.1", "116.5"),
                        tuple("pidV1", 1700000100L, "39.2", "116.5"))
                .contains(tuple("pidV2", 1700000000L, "39.3", "116.5")).hasSize(3);
    }

    @Test
    public void peoplePositionsAndWorkHoursAreStoredUnderObjectIdPlusTime() {
        PositionalBD bd = new PositionalBD();
        bd.setPeopleId("pidU1");
        bd.setVtime(1700000200L);
        bd.setLatitude("39.4");
        dao.addPositionalBD(bd);
        WorkHour workHour = new WorkHour();
        workHour.setVehicleId("pidV1");
        workHour.setVtime(1700000300L);
        workHour.setRate("1200");
        dao.addWorkHours(workHour);

        // The row key joins people id and time: pidU1 plus 1700000200 gives pidU11700000200.
        assertThat(hbase.queryForList("SELECT row_key, people_id, vtime FROM positional_bd WHERE people_id = 'pidU1'"))
                .extracting("row_key", "people_id", "vtime").containsExactly(tuple("pidU11700000200", "pidU1",
                1700000200L));
        assertThat(JSON.parseObject(hbase.queryForObject("SELECT record FROM positional_bd WHERE people_id = 'pidU1'",
                String.class), PositionalBD.class).getLatitude()).isEqualTo("39.4");
        assertThat(hbase.queryForList("SELECT row_key, vehicle_id, vtime FROM work_hour WHERE vehicle_id = 'pidV1'"))
                .extracting("row_key", "vehicle_id", "vtime").containsExactly(tuple("pidV11700000300", "pidV1",
                1700000300L));
        assertThat(JSON.parseObject(hbase.queryForObject("SELECT record FROM work_hour WHERE vehicle_id = 'pidV1'",
                String.class), WorkHour.class).getRate()).isEqualTo("1200");
    }

    @Test
    public void updateAlarmClosesOnlyTheOpenAlarmOfThatVehicleAndType() {
        // pidA1 type 1 has an open alarm (end 0) starting at 100 and a closed one from 50 to 60.
        // Type 2 and vehicle pidA2 each have an open alarm that must stay untouched.
        dao.addAlarm(alarm("pidA1", 1, 100L, 0L));
        dao.addAlarm(alarm("pidA1", 1, 50L, 60L));
        dao.addAlarm(alarm("pidA1", 2, 100L, 0L));
        dao.addAlarm(alarm("pidA2", 1, 100L, 0L));

        // The closing alarm has start 0 and end 200, yet it must close the row started at 100. The
        // match therefore goes by vehicle, type and open end, not by start time.
        Alarm close = alarm("pidA1", 1, 0L, 200L);
        close.setAlarmEndLocation("116.1,39.1");
        close.setUpsert(1);
        dao.updateAlarm(close);

        // Only pidA1100 type 1 gets end 200 and the location, both in its columns and in its
        // record; the 50 to 60 alarm keeps its end of 60.
        assertThat(ends("alarm", "vehicle_id")).containsExactly(
                tuple("pidA1100", 1, 200L, "116.1,39.1", 200L, "116.1,39.1"),
                tuple("pidA1100", 2, 0L, null, 0L, null),
                tuple("pidA150", 1, 60L, null, 60L, null),
                tuple("pidA2100", 1, 0L, null, 0L, null));
    }

    @Test
    public void updateAlarmInfoExtendsOnlyTheHandleOfThatVidTypeAndStart() {
        // Two type 7211 handles start at 100 and 300, and one of another type starts at 100, so
        // each field of the key is tested on its own.
        dao.addAlarmHandle(handle("pidH1", 7211, 100L, 100L));
        dao.addAlarmHandle(handle("pidH1", 7211, 300L, 300L));
        dao.addAlarmHandle(handle("pidH1", 7212, 100L, 100L));

        // End 250 and the location must replace the end of 100 only on the handle matching vid,
        // type and start 100.
        AlarmHandle extend = handle("pidH1", 7211, 100L, 250L);
        extend.setAlarmEndLocation("116.2,39.2");
        dao.updateAlarmInfo(extend);

        assertThat(ends("alarm_handle", "vid")).containsExactly(
                tuple("pidH1100", 7211, 250L, "116.2,39.2", 250L, "116.2,39.2"),
                tuple("pidH1100", 7212, 100L, null, 100L, null),
                tuple("pidH1300", 7211, 300L, null, 300L, null));
    }
}
