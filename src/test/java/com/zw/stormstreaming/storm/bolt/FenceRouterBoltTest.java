package com.zw.stormstreaming.storm.bolt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.TestSettings;
import com.zw.stormstreaming.ZmqReceiver;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.StreamData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.storm.task.OutputCollector;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import redis.clients.jedis.Jedis;

public class FenceRouterBoltTest {

    /**
     * Prefix of every device id, vehicle id and vehicle Redis key used here; drive() and stored()
     * strip it from their results, and prepare() deletes rows whose vid starts with it, so each
     * run starts from no rows.
     */
    private static final String ID = "FenceRouterBoltTest-";

    /**
     * Push settings that map every alarm code asserted below to [1]; that 1 is the push type that
     * ends most rows returned by stored().
     */
    private static final String PUSH_ALL = "{\"web\":{\"74\":[1],\"75\":[1],\"7211\":[1],\"7212\":[1],\"7311\":[1],"
            + "\"76\":[1],\"80\":[1],\"81\":[1],\"79\":[1],\"77\":[1],\"113\":[1],\"67\":[1]}}";

    private static final String STANDARD_0 = "{\"calStandard\":0,\"topSpeed\":80}";

    /**
     * With topSpeed 80 and speedDValue 5, the threshold checked below the top speed is 80 - 5 =
     * 75.
     */
    private static final String STANDARD_1 = "{\"calStandard\":1,\"topSpeed\":80,\"speedDValue\":5,\"nightPercent\":1}";

    private static ZmqReceiver receiver;

    private static FenceRouterBolt bolt;

    /**
     * Read only by stored(); despite the name it is a plain JdbcTemplate over the configured hbase
     * data source.
     */
    private static JdbcTemplate hbase;

    @BeforeClass
    public static void prepare() {
        // Loads the fence and vehicle fixtures that the CacheDataUtil reloads at the end of this
        // method read.
        new ResourceDatabasePopulator(new ClassPathResource("devicedata/fence-platform.sql")).execute(dataSource("mysql"));
        hbase = new JdbcTemplate(dataSource("hbase"));
        // Removes rows left by earlier runs, because stored() compares a vehicle's complete list
        // of rows.
        hbase.update("DELETE FROM alarm_handle WHERE vid LIKE ?", ID + "%");
        receiver = new ZmqReceiver("tcp://localhost:7727");
        bolt = new FenceRouterBolt();
        bolt.setRedisSentinels(TestSettings.get("redis.sentinels"));
        bolt.setRedisPwd(TestSettings.get("redis.password"));
        bolt.setZmqConnect("tcp://localhost:7727");
        // A mock collector is used because these tests check only pushes and stored rows, never
        // emitted tuples.
        bolt.prepare(new HashMap<>(), null, mock(OutputCollector.class));
        // Redis database 13 holds the push settings under "3_" plus the device id and the alarm
        // parameters under vehicle id, code and "_alarm_param".
        try (Jedis jedis = RedisClient.getJedis(13)) {
            for (int n = 1; n <= 13; n++) {
                jedis.set("3_" + ID + "d" + n, PUSH_ALL);
            }
            // Device 8 keeps settings that lack code 76, and device 9 has none at all;
            // pushSettingsComeFromTheDeviceOrTheDefault relies on both cases.
            jedis.set("3_" + ID + "d8", "{\"web\":{\"81\":[1]}}");
            jedis.del("3_" + ID + "d9");
            jedis.set(ID + "v2_76_alarm_param", STANDARD_0);
            jedis.set(ID + "v3_76_alarm_param", STANDARD_1);
            jedis.set(ID + "v5_77_alarm_param", "{\"calStandard\":1,\"startTime\":\"\",\"endTime\":\"\",\"startDate\":\"\",\"endDate\":\"\"}");
            jedis.set(ID + "v7_76_alarm_param", STANDARD_1);
            jedis.set(ID + "v10_76_alarm_param", STANDARD_1);
            jedis.set(ID + "v11_76_alarm_param", STANDARD_1);
            jedis.set(ID + "v12_76_alarm_param", STANDARD_1);
            // Night limit for v13 becomes 80 % of 80, which is 64.
            jedis.set(ID + "v13_76_alarm_param", STANDARD_1.replace("\"nightPercent\":1", "\"nightPercent\":80"));
            jedis.set(ID + "v8_76_alarm_param", STANDARD_0);
            jedis.set(ID + "v9_76_alarm_param", STANDARD_0);
        }
        // The maintenance topics' reloads, as SubFenceManager runs them.
        DataMaintenanceService service = FenceRouterBolt.getDataMaintenanceService();
        // These reloads must run after the SQL fixtures and the Redis writes above, or the caches
        // would miss them.
        CacheDataUtil.initVehicleInfo(service);
        CacheDataUtil.updateCircleForm(service);
        CacheDataUtil.updateRectangleForm(service);
        CacheDataUtil.updatePolygonQueries(service);
        // Loads administrative areas for v1 only, which is the only vehicle whose route crosses
        // the area.
        CacheDataUtil.updateAdminiStrationQueries(service, new String[] {ID + "v1"});
        CacheDataUtil.updateLineQueries(service);
        CacheDataUtil.updateAlarmSetting(service);
        CacheDataUtil.updateJedisThirteen();
    }

    @AfterClass
    public static void closeReceiver() {
        receiver.close();
    }

    @Test
    public void fenceEntriesExitsAndSpeedLimitsArePushedAndStored() throws Exception {
        // Starts outside every fence at 50 km/h, so nothing is pushed. Each result reads as the
        // alarm code plus the fence name with the prefix removed.
        assertEquals(emptyList(), drive(1, "100000", 116.30, 39.90, 50, "1", ""));
        // Inside the circle above its limit; the overlapping circle of 2016 raises nothing.
        assertEquals(asList("74 fc-circle", "7211 fc-circle"), drive(1, "100005", 116.40, 39.90, 70, "1", ""));
        // Leaving one fence for the next pushes 7212 for the fence left and 7211 for the fence
        // entered.
        assertEquals(asList("7212 fc-circle", "7211 fc-rect"), drive(1, "100010", 116.51, 39.94, 50, "1", ""));
        assertEquals(asList("7212 fc-rect", "7211 fc-poly"), drive(1, "100015", 116.60, 39.90, 50, "1", ""));
        assertEquals(asList("7212 fc-poly", "7211 fc-admin"), drive(1, "100020", 116.70, 39.90, 50, "1", ""));
        // The area's second region: still inside.
        assertEquals(emptyList(), drive(1, "100025", 116.80, 39.90, 50, "1", ""));
        // Entering a line pushes 7311 rather than the 7211 used by the other fence shapes.
        assertEquals(asList("7212 fc-admin", "7311 fc-line"), drive(1, "100030", 116.92, 39.90, 50, "1", ""));
        // Off the line beside it (not past its end): the off-route code.
        assertEquals(asList("75 fc-line"), drive(1, "100035", 116.92, 39.91, 50, "1", ""));

        // Rows come sorted by start time and then by type. Each row ends with push type 1 and the
        // fence's kind, and entry and exit rows have equal start and end times.
        assertEquals(asList("v1 74 100005 100005 1 circle", "v1 7211 100005 100005 1 circle",
                "v1 7211 100010 100010 1 rectangle", "v1 7212 100010 100010 1 circle", "v1 7211 100015 100015 1 polygon",
                "v1 7212 100015 100015 1 rectangle", "v1 7211 100020 100020 1 area", "v1 7212 100020 100020 1 polygon",
                "v1 7212 100030 100030 1 area", "v1 7311 100030 100030 1 line", "v1 75 100035 100035 1 line"), stored(1));
    }

    @Test
    public void drivingAlarmsArePushedAndStored() throws Exception {
        // Over-speed, calculation standard 0: a position above the top speed.
        assertEquals(asList("76"), drive(2, "100000", 116.1, 39.8, 95, "1", ""));
        // Standard 1: above top speed less tolerance (81) each time; sustained, for the first position (76).
        assertEquals(asList("81"), drive(3, "100000", 116.2, 39.8, 90, "1", ""));
        // The second position above 75 keeps 81 per position and adds the sustained 76, whose row
        // starts at the first position, 100000.
        assertEquals(asList("81", "76"), drive(3, "100020", 116.3, 39.8, 90, "1", ""));
        // Fatigue: driving more than 4 hours by day; the next position extends the alarm.
        assertEquals(emptyList(), drive(4, "080000", 116.0, 39.5, 50, "1", ""));
        // 121000 is 4 h 10 min after 080000, past the 4-hour daytime limit.
        assertEquals(asList("79"), drive(4, "121000", 116.5, 39.6, 50, "1", ""));
        // This position raises nothing new but moves the 79 row's end to 122000.
        assertEquals(emptyList(), drive(4, "122000", 116.6, 39.6, 50, "1", ""));
        // Unusual movement, standard 1: above 40 km/h for more than 10 minutes; slowing down ends it.
        assertEquals(emptyList(), drive(5, "100000", 116.0, 39.3, 50, "1", ""));
        // 101100 is 11 minutes after 100000 at 50 km/h, past the 10 minutes above 40 km/h.
        assertEquals(asList("77"), drive(5, "101100", 116.1, 39.3, 50, "1", ""));
        // Dropping to 30 km/h closes the 77 row at this time, 101200.
        assertEquals(emptyList(), drive(5, "101200", 116.2, 39.3, 30, "1", ""));
        // Battery below 20 (protocol 9) and mileage-sensor speed above 60, set in the platform.
        assertEquals(asList("113", "67"), drive(6, "100000", 116.0, 39.2, 30, "9",
                ",\"batteryElectricity\":10,\"mileageSensor\":{\"speed\":70}"));

        assertEquals(asList("v2 76 100000 100000 1"), stored(2));
        assertEquals(asList("v3 76 100000 100000 1", "v3 81 100000 100000 1", "v3 81 100020 100020 1"), stored(3));
        assertEquals(asList("v4 79 121000 122000 1"), stored(4));
        assertEquals(asList("v5 77 101100 101200 1"), stored(5));
        assertEquals(asList("v6 67 100000 100000 1", "v6 113 100000 100000 1"), stored(6));
    }

    @Test
    public void sustainedOverSpeedAlarmsLastUntilTheSpeedDrops() throws Exception {
        assertEquals(asList("81"), drive(7, "100000", 116.2, 39.8, 90, "1", ""));
        assertEquals(asList("81", "76"), drive(7, "100020", 116.3, 39.8, 90, "1", ""));
        // More than 30 s above the top speed itself: the violation alarm, for the first position.
        assertEquals(asList("81", "80"), drive(7, "100040", 116.4, 39.8, 90, "1", ""));
        // Dropping to 50 km/h closes both the 76 and the 80 at 100100, as the row list below
        // shows.
        assertEquals(emptyList(), drive(7, "100100", 116.5, 39.8, 50, "1", ""));

        assertEquals(asList("v7 76 100000 100100 1", "v7 80 100000 100100 1", "v7 81 100000 100000 1",
                "v7 81 100020 100020 1", "v7 81 100040 100040 1"), stored(7));

        // Entering a fence changes the speed type, which ends the over-speed alarm there; the violation goes on.
        drive(10, "100000", 116.30, 39.90, 90, "1", "");
        drive(10, "100020", 116.31, 39.90, 90, "1", "");
        drive(10, "100040", 116.32, 39.90, 90, "1", "");
        // The circle's own limit is exceeded at 90 km/h, so entry pushes 74 and 7211 alongside the
        // per-position 81.
        assertEquals(asList("74 fc-circle10", "7211 fc-circle10", "81"), drive(10, "100100", 116.40, 39.90, 90, "1", ""));
        // Leaving the circle pushes 7212. The 80 row runs on to 100120, while the 76 row ended at
        // 100100, when the fence was entered.
        drive(10, "100120", 116.50, 39.90, 50, "1", "");

        assertEquals(asList("v10 76 100000 100100 1", "v10 80 100000 100120 1", "v10 81 100000 100000 1",
                "v10 81 100020 100020 1", "v10 81 100040 100040 1", "v10 74 100100 100100 1 circle", "v10 81 100100 100100 1",
                "v10 7211 100100 100100 1 circle", "v10 7212 100120 100120 1 circle"), stored(10));

        // A position below the limit starts nothing: one position above it raises no 76.
        assertEquals(emptyList(), drive(12, "100000", 116.2, 39.8, 50, "1", ""));
        // Only 81 is pushed, because the previous position at 50 km/h did not start the 76.
        assertEquals(asList("81"), drive(12, "100020", 116.3, 39.8, 90, "1", ""));
        // At night the limit is nightPercent per cent of the top speed (80 % of 80 is 64).
        drive(13, "230000", 116.2, 39.8, 70, "1", "");
        // 70 km/h exceeds the night limit of 64 at both positions, so the second position raises
        // 76.
        assertEquals(asList("76"), drive(13, "230020", 116.3, 39.8, 70, "1", ""));
    }

    @Test
    public void aLinesLimitHoldsWhileOnItOnly() throws Exception {
        // The line's limit of 40 is below the top speed less tolerance (75): it is the one checked.
        assertEquals(asList("74 fc-line11"), drive(11, "100000", 116.91, 39.90, 60, "1", ""));
        assertEquals(asList("74 fc-line11", "76"), drive(11, "100020", 116.92, 39.90, 60, "1", ""));
        // Off the line (no exit alarm set) its limit no longer holds: the 76 ends there.
        drive(11, "100040", 116.92, 39.95, 60, "1", "");
        drive(11, "100100", 116.92, 39.96, 60, "1", "");
        // The 76 row ends at 100040, the first position off the line.
        assertEquals("v11 76 100000 100040 1", stored(11).stream().filter(row -> row.startsWith("v11 76")).findFirst().get());
    }

    @Test
    public void pushSettingsComeFromTheDeviceOrTheDefault() throws Exception {
        // The device's settings lack the code: not pushed, but stored without a push type.
        assertEquals(emptyList(), drive(8, "100000", 116.1, 39.8, 95, "1", ""));
        // No settings for the device: the default ones (push type 2).
        try (Jedis jedis = RedisClient.getJedis(13)) {
            jedis.set("default_push", "{\"web\":{\"76\":[2]}}");
        }
        try {
            // The finally block deletes default_push even if the assertion fails, so other tests
            // never see it.
            assertEquals(asList("76"), drive(9, "100000", 116.1, 39.8, 95, "1", ""));
        } finally {
            try (Jedis jedis = RedisClient.getJedis(13)) {
                jedis.del("default_push");
            }
        }
        // This row has no push type and no fence name, so it has only four words.
        assertEquals(asList("v8 76 100000 100000"), stored(8));
        // Push type 2 here comes from default_push.
        assertEquals(asList("v9 76 100000 100000 2"), stored(9));
    }

    @Test
    public void fenceTimeWindowsAreDateRangesAndDailyWindows() throws Exception {
        // 10:00 on 2025-06-02 in the JVM's default time zone, compared against the bounds below.
        long gps = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2025-06-02 10:00:00").getTime();
        // All bounds null means no window, so the time always passes.
        assertTrue(FenceRouterBolt.checkTime(gps, null, null, null, null));
        // A date range covers whole days.
        assertTrue(FenceRouterBolt.checkTime(gps, "2025-06-01 12:00:00", "2025-06-02 08:00:00", null, null));
        assertFalse(FenceRouterBolt.checkTime(gps, "2025-06-03 00:00:00", "2025-06-04 00:00:00", null, null));
        // A daily window is written on 2016-01-01.
        assertTrue(FenceRouterBolt.checkTime(gps, null, null, "2016-01-01 09:00:00", "2016-01-01 11:00:00"));
        assertFalse(FenceRouterBolt.checkTime(gps, null, null, "2016-01-01 11:00:00", "2016-01-01 12:00:00"));
        // With both a date range and a daily window, the time must satisfy both.
        assertTrue(FenceRouterBolt.checkTime(gps, "2025-06-01 00:00:00", "2025-06-30 00:00:00",
                "2016-01-01 09:00:00", "2016-01-01 11:00:00"));
        assertFalse(FenceRouterBolt.checkTime(gps, "2025-06-01 00:00:00", "2025-06-30 00:00:00",
                "2016-01-01 11:00:00", "2016-01-01 12:00:00"));
        // Half a bound is an error: no window.
        assertFalse(FenceRouterBolt.checkTime(gps, "2025-06-01 00:00:00", null, null, null));
    }

    /** Executes one 0x0200 position of vehicle n on 2025-06-02 and returns what was pushed for it. */
    private static List<String> drive(int n, String hhmmss, double lon, double lat, int speed, String protocol, String more)
            throws InterruptedException {
        // The device description is built as a JSON string and then embedded as a quoted string
        // value through JSON.toJSONString.
        String device = "{\"deviceId\":\"" + ID + "d" + n + "\",\"IMEI\":\"FRB-" + n + "\",\"vehicleId\":\"" + ID + "v" + n + "\"}";
        // Position times are yyMMddHHmmss, so "250602" fixes the date and hhmmss the time of day.
        String body = "{\"time\":\"250602" + hhmmss + "\",\"longitude\":" + lon + ",\"latitude\":" + lat + ",\"speed\":"
                + speed + ",\"direction\":0,\"altitude\":10,\"status\":1,\"alarm\":0,\"protocolType\":\"" + protocol
                + "\",\"gpsAttachInfoList\":[]" + more + "}";
        // Message id 512 is 0x0200, the position message this method documents.
        String json = "{\"deviceStr\":" + JSON.toJSONString(device) + ",\"msgId\":512,\"msgIfo\":" + body + "}";
        Tuple tuple = mock(Tuple.class);
        // The bolt reads the tuple only through getValues(): the vehicle id and the raw message
        // bytes.
        when(tuple.getValues()).thenReturn(new Values(ID + "v" + n, new StreamData(json.getBytes(UTF_8))));
        bolt.execute(tuple);
        // Each push waited for the receiver's answer, so it has been received.
        List<String> pushed = new ArrayList<>();
        // Stops at the first 50 ms poll that returns nothing, so pushes left over from an earlier
        // call would land in this result.
        for (String message; (message = receiver.poll(50)) != null; ) {
            JSONObject sent = JSON.parseObject(message);
            JSONObject msgBody = sent.getJSONObject("data").getJSONObject("msgBody");
            // Every push must carry this vehicle's id and a position time and latitude.
            assertEquals(ID + "v" + n, sent.getJSONObject("desc").getString("vId"));
            assertTrue(msgBody.containsKey("time") && msgBody.containsKey("latitude"));
            String fence = msgBody.getString("fenceConfigId");
            // Yields the alarm code, followed by a space and the fence id without the prefix when
            // the push names a fence.
            pushed.add(msgBody.getString("softwareFance") + (fence == null ? "" : " " + fence.replace(ID, "")));
        }
        return pushed;
    }

    /** Vehicle n's alarm-handle rows: vehicle, type, start and end (HHmmss), push type and fence name. */
    private static List<String> stored(int n) {
        // The selected columns are joined by spaces; the row is then split on spaces and rejoined.
        return hbase.queryForList("SELECT CONCAT_WS(' ', vid, alarm_type, alarm_start_time, alarm_end_time, JSON_VALUE(record,"
                + " '$.pushType'), JSON_VALUE(record, '$.fenceName')) FROM alarm_handle WHERE vid = ?"
                + " ORDER BY alarm_start_time, alarm_type", String.class, ID + "v" + n).stream()
                .map(row -> asList(row.replace(ID, "").split(" ")).stream()
                        .map(word -> word.matches("\\d{10}")
                                ? new SimpleDateFormat("HHmmss").format(new Date(Long.parseLong(word) * 1000)) : word)
                        .collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }

    private static DataSource dataSource(String name) {
        // For example, "hbase" reads spring.datasource.hbaseDataSource.url, username and password
        // from TestSettings.
        String prefix = "spring.datasource." + name + "DataSource.";
        return new DriverManagerDataSource(TestSettings.get(prefix + "url"), TestSettings.get(prefix + "username"),
                TestSettings.get(prefix + "password"));
    }
}
