/*
 * Opens a StaticDataSpout whose subscriber listens on a PUB socket the test binds. It loads rows
 * from a SQL resource with ${run} replaced by this run's id, and sets keys in redis databases 2,
 * 12 and 13. Each test publishes a topic, with an optional id frame, until CacheDataUtil shows the
 * value expected after reload, and repeats because a PUB drops messages sent before its subscriber
 * joins. The publisher, JdbcTemplate and the static caches are shared by all tests; tearDown
 * deletes the redis keys and closes the context.
 */
package com.zw.stormstreaming.zmq;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.TestSettings;
import com.zw.stormstreaming.ZmqReceiver;
import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.CircleForm;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.Platform;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.RectangleForm;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.store.AlarmType;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.storm.bolt.FenceRouterBolt;
import com.zw.stormstreaming.storm.spout.StaticDataSpout;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.StreamData;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.storm.spout.SpoutOutputCollector;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;
import redis.clients.jedis.Jedis;

/**
 * Cache maintenance: StaticDataSpout's SubFenceManager reloads the cache a topic published on the
 * maintenance endpoint names, and the next device message is judged by the new data.
 */
public class SubFenceManagerTest {

    private static final String MAINTENANCE = "tcp://localhost:7746";
    private static final String WEB = "tcp://localhost:7747";
    /**
     * Base-36 nanoTime that differs from run to run, so a cache showing NAME or RUN must have been
     * loaded in this run.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String NAME = "sfm-" + RUN;

    private static ZContext zmq;
    private static ZMQ.Socket publisher;
    private static JdbcTemplate jdbc;

    @BeforeClass
    public static void setUp() throws Exception {
        zmq = new ZContext();
        publisher = zmq.createSocket(SocketType.PUB);
        // Binds all interfaces on the port the spout connects to.
        publisher.bind(MAINTENANCE.replace("localhost", "*"));
        StaticDataSpout spout = new StaticDataSpout();
        spout.setMaintenance(MAINTENANCE);
        spout.open(new HashMap<>(), mock(TopologyContext.class), mock(SpoutOutputCollector.class));
        // The JdbcTemplate comes from the spout's own Spring context, so test rows go to the same
        // database the caches load from.
        jdbc = StaticDataSpout.context.getBean("mysqlTemplate", JdbcTemplate.class);
        // The \A delimiter makes next() return the whole resource as one string.
        String sql = new Scanner(SubFenceManagerTest.class.getResourceAsStream("/maintenance/sub-fence-manager.sql"),
                "UTF-8").useDelimiter("\\A").next();
        // Drops whole-line "--" comments, substitutes ${run}, and splits only at a semicolon
        // followed by optional spaces and a newline, skipping pieces that are left empty.
        for (String statement : sql.replaceAll("(?m)^--.*$", "").replace("${run}", RUN).split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                jdbc.update(statement);
            }
        }
        // The + only gives the lambda a value to return. sfm_uid_x in database 2 is later expected
        // not to reach the cache.
        redis(2, jedis -> jedis.set("sfm_x", RUN) + jedis.set("sfm_uid_x", RUN));
        redis(12, jedis -> jedis.set("sfm_x", RUN));
        // 3_sfmD3 carries the device id sfmD3 that position() uses.
        redis(13, jedis -> jedis.set("sfm_x", RUN) + jedis.set("3_sfmD3", "{\"sfm\":{\"7211\":[1]}}"));
    }

    @AfterClass
    public static void tearDown() {
        redis(2, jedis -> jedis.del("sfm_x", "sfm_uid_x"));
        redis(12, jedis -> jedis.del("sfm_x"));
        redis(13, jedis -> jedis.del("sfm_x", "3_sfmD3"));
        zmq.close();
    }

    private static void redis(int db, Function<Jedis, Object> action) {
        // try-with-resources closes the connection after each action.
        try (Jedis jedis = RedisClient.getJedis(db)) {
            action.apply(jedis);
        }
    }

    /** Publishes the message until the cache shows the change (a PUB drops what comes before the SUB joins). */
    private static void publishUntil(Supplier<Boolean> done, String... frames) throws InterruptedException {
        // Fails after 10 seconds, naming the frames; otherwise republishes every 100 ms until done
        // holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.get()) {
            assertTrue("no reload after " + String.join(" ", frames), System.currentTimeMillis() < end);
            publish(frames);
            Thread.sleep(100);
        }
    }

    private static void publish(String... frames) {
        for (int i = 0; i < frames.length; i++) {
            // SNDMORE on all but the last frame sends the topic and any ids as one multipart
            // message.
            publisher.send(frames[i], i < frames.length - 1 ? ZMQ.SNDMORE : 0);
        }
    }

    private static <T> String first(List<T> cached, Function<T, String> field) {
        // null for a missing or empty cache list.
        return cached == null || cached.isEmpty() ? null : field.apply(cached.get(0));
    }

    private static String brand(String vid) {
        return first(CacheDataUtil.getVehicleInfo(vid), VehicleInfo::getBrand);
    }

    /**
     * A location message for sfmV3 at 30.5, 104.0625 with the given time as a number, keyed like a
     * routed tuple.
     */
    private static Tuple position(String time) {
        JSONObject message = new JSONObject();
        message.put("deviceStr", "{\"deviceId\":\"sfmD3\",\"IMEI\":\"sfm3\",\"vehicleId\":\"sfmV3\",\"plateLicense\":\"sfm3\"}");
        message.put("msgId", 0x200);
        message.put("msgIfo", JSON.parse("{\"time\":" + time + ",\"latitude\":30.5,\"longitude\":104.0625,\"speed\":\"20\","
                + "\"status\":0,\"protocolType\":\"1\",\"gpsAttachInfoList\":[]}"));
        Tuple tuple = mock(Tuple.class);
        when(tuple.getValues()).thenReturn(new Values("sfmV3", new StreamData(message.toJSONString().getBytes(UTF_8))));
        return tuple;
    }

    /**
     * With the circle first 1 degree east the position must raise no alarm; after the circle is
     * moved onto the position and reloaded, the next message must, so the first message read from
     * the web endpoint carries the second time.
     */
    @Test
    public void aChangedFenceJudgesTheNextMessage() throws Exception {
        try (ZmqReceiver web = new ZmqReceiver(WEB)) {
            FenceRouterBolt fence = new FenceRouterBolt();
            fence.setRedisSentinels(TestSettings.get("redis.sentinels"));
            fence.setRedisPwd(TestSettings.get("redis.password"));
            fence.setZmqConnect(WEB);
            fence.prepare(new HashMap<>(), mock(TopologyContext.class), mock(OutputCollector.class));
            // null until the circle cache holds sfmV3.
            Supplier<Double> longitude = () -> CacheDataUtil.getCircleForm("sfmV3") == null ? null
                    : CacheDataUtil.getCircleForm("sfmV3").get(0).getLongitude();

            // Waits for the value the test data gives before the update.
            publishUntil(() -> Double.valueOf(105.0625).equals(longitude.get()), "circle");
            fence.execute(position("240315083000"));
            // Moves the circle onto the coordinates position() reports.
            jdbc.update("UPDATE zw_m_circle SET longitude = 104.0625, latitude = 30.5 WHERE id = 'sfmCircle3'");
            publishUntil(() -> Double.valueOf(104.0625).equals(longitude.get()), "circle");
            fence.execute(position("240315083100"));

            JSONObject alarm = JSON.parseObject(web.poll(5000)).getJSONObject("data").getJSONObject("msgBody");
            assertEquals(240315083100L, (long) alarm.getLong("time"));
            assertEquals(0x1c2b, (int) alarm.getInteger("softwareFance"));
            assertEquals("sfmCfgCircle3", alarm.getString("fenceConfigId"));
        }
    }

    private static void reload(String expected, Supplier<String> cached, String... frames) throws InterruptedException {
        publishUntil(() -> expected.equals(cached.get()), frames);
    }

    /**
     * Clears the static Map caches of CacheDataUtil so getInstance must load, and holds the first
     * loader inside getVidCache. A second getInstance started meanwhile must wait and then see the
     * alarm types the first loader reads. finally restores the saved caches for the other tests.
     */
    @Test
    public void aWorkerStartingWhileAnotherLoadsTheCachesWaitsForThem() throws Exception {
        Map<Field, Object> loaded = new HashMap<>();
        for (Field field : CacheDataUtil.class.getDeclaredFields()) {
            // Only fields whose declared type is Map are saved and cleared.
            if (field.getType() == Map.class) {
                field.setAccessible(true);
                loaded.put(field, field.get(null));
                field.set(null, null);
            }
        }
        try {
            CountDownLatch loading = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            DataMaintenanceService service = mock(DataMaintenanceService.class);
            when(service.getVidCache()).thenAnswer(call -> {
                // Tells the test the first load has begun, then blocks until released.
                loading.countDown();
                release.await();
                return Collections.emptyList();
            });
            AlarmType type = new AlarmType();
            type.setPos("sfm1");
            type.setName(NAME);
            when(service.findAllAlarmType()).thenReturn(Collections.singletonList(type));
            new Thread(() -> CacheDataUtil.getInstance(service)).start();
            loading.await();
            FutureTask<String> second = new FutureTask<>(() -> {
                CacheDataUtil.getInstance(service);
                return CacheDataUtil.getAlarmType("sfm1");
            });
            new Thread(second).start();
            // Gives the second thread time to call getInstance while the first load is still
            // blocked.
            Thread.sleep(300);
            release.countDown();
            // Had the second call not waited, it would have read before the alarm types were
            // loaded.
            assertEquals(NAME, second.get(10, TimeUnit.SECONDS));
        } finally {
            for (Map.Entry<Field, Object> field : loaded.entrySet()) {
                field.getKey().set(null, field.getValue());
            }
        }
    }

    @Test
    public void eachTopicReloadsItsOwnCache() throws Exception {
        reload(NAME, () -> first(CacheDataUtil.getPeopleInfo("sfmP1"), PeopleInfo::getName), "people");
        reload(NAME, () -> first(CacheDataUtil.getPlatform("sfmV1"), Platform::getName), "platform");
        reload(NAME, () -> first(CacheDataUtil.getCircleForm("sfmV1"), CircleForm::getName), "circle");
        reload(NAME, () -> first(CacheDataUtil.getRectangleForm("sfmV1"), RectangleForm::getName), "rectangle");
        reload(NAME, () -> first(CacheDataUtil.getPolygonQueries("sfmV1"), PolygonQuery::getName), "polygon");
        // The administration topic takes the vehicle id as a second frame.
        reload(NAME, () -> first(CacheDataUtil.getAdminiStrationQueries("sfmV1"), AdminiStrationQuery::getName),
                "administration", "sfmV1");
        reload(NAME, () -> first(CacheDataUtil.getLineQueries("sfmV1"), LineQuery::getName), "line");
        reload(NAME, () -> first(CacheDataUtil.getTravelLineQueries("sfmV1"), LineQuery::getName), "travelLine");
        reload(NAME, () -> CacheDataUtil.getAlarmSetting("sfmV19967"), "alarmSetting");
        reload(RUN, () -> CacheDataUtil.getDataByKey("sfm_x", 12), "redis12");
        reload(RUN, () -> CacheDataUtil.getDataByKey("sfm_x", 13), "redis13");
        // Each redis topic reloads the key from its own database.
        reload(RUN, () -> CacheDataUtil.getDataByKey("sfm_x", 2), "redis2");
        // database 2 leaves out the uid keys
        assertNull(CacheDataUtil.getDataByKey("sfm_uid_x", 2));
    }

    /**
     * A vehicle message with ids reloads each listed id and drops one whose configuration row has
     * flag 0; a message without ids reloads every vehicle.
     */
    @Test
    public void vehicleTopicReloadsEveryListedIdOrAllWithoutIds() throws Exception {
        publishUntil(() -> NAME.equals(brand("sfmV1")) && NAME.equals(brand("sfmV2")), "vehicle", "sfmV1,sfmV2");
        // a vehicle whose configuration is gone leaves the cache
        jdbc.update("UPDATE zw_m_config SET flag = 0 WHERE id = 'sfmC2'");
        // Waits until the cleared configuration removes sfmV2, while sfmV1 stays.
        publishUntil(() -> brand("sfmV2") == null, "vehicle", "sfmV1,sfmV2");
        assertEquals(NAME, brand("sfmV1"));
        // without ids every vehicle is reloaded
        jdbc.update("UPDATE zw_m_config SET flag = 1 WHERE id = 'sfmC2'");
        reload(NAME, () -> brand("sfmV2"), "vehicle");
    }

    @Test
    public void unknownTopicsAndFailedReloadsLeaveCachesAndTheSubscriberAsTheyWere() throws Exception {
        // Brands the cache with NAME before the database value changes.
        reload(NAME, () -> brand("sfmV1"), "vehicle", "sfmV1");
        jdbc.update("UPDATE zw_m_vehicle_info SET brand = 'sfm-changed' WHERE id = 'sfmV1'");
        try {
            // None of these three messages may reload the vehicle cache: another subscriber's
            // topic, an unknown topic, and an id list of only a comma.
            publish("shanxi", "{\"deviceId\":\"sfmD1\",\"passengercarover\":\"1\",\"certificationID\":\"1\"}");
            publish("vehicles", "sfmV1");
            publish("vehicle", ",");
            jdbc.update("UPDATE zw_m_people_info SET name = 'sfm-changed' WHERE id = 'sfmP1'");
            // Messages on one subscription arrive in order, so once this people reload shows, the
            // three before it have been handled.
            reload("sfm-changed", () -> first(CacheDataUtil.getPeopleInfo("sfmP1"), PeopleInfo::getName), "people");
            // The brand is still NAME although the database now differs, so no vehicle reload ran.
            assertEquals(NAME, brand("sfmV1"));
            assertNotNull(CacheDataUtil.getVehicleInfo("sfmV1"));
        } finally {
            // Restores the shared rows for the other tests.
            jdbc.update("UPDATE zw_m_vehicle_info SET brand = ? WHERE id = 'sfmV1'", NAME);
            jdbc.update("UPDATE zw_m_people_info SET name = ? WHERE id = 'sfmP1'", NAME);
        }
    }
}
