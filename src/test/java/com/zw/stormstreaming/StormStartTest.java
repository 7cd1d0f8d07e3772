/*
 * Starts the application as its main entry does, checks how the topology from the Boot context is
 * wired, then submits it locally through AppRun and watches it from outside. A device frame sent
 * over ZeroMQ must show up in three places: as a stored positional row, as a position message at
 * the T809 receiver, and, once the circle fence has been reloaded, as a fence alarm at the web
 * receiver. Rows left by earlier runs for the sst ids are deleted first. The topology is killed in
 * a finally block before the receivers and context close.
 */
package com.zw.stormstreaming;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.storm.AppRun;
import com.zw.stormstreaming.utils.CacheDataUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.storm.LocalCluster;
import org.apache.storm.generated.ComponentCommon;
import org.apache.storm.generated.GlobalStreamId;
import org.apache.storm.generated.Grouping;
import org.apache.storm.generated.NullStruct;
import org.apache.storm.generated.StormTopology;
import org.apache.storm.topology.TopologyBuilder;
import org.apache.storm.utils.NimbusClient;
import org.junit.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import redis.clients.jedis.Jedis;

/**
 * The start as StormStreamingApplication.main does it: the Boot context's topology, then the local
 * submit through AppRun, seen working from outside (device frames in, stored rows and pushed
 * messages out). Ids prefixed sst.
 */
public class StormStartTest {

    /**
     * One device report as the gateway sends it. deviceStr holds the device, vehicle and plate as
     * a JSON string nested inside the outer JSON, which is why it is escaped twice. msgIfo carries
     * the position fields that the store and T809 assertions read back: plate SST-001, latitude
     * 39.9, longitude 116.3 and speed 30.
     */
    private static final String FRAME = "{\"deviceStr\":\"{\\\"deviceId\\\":\\\"sstD1\\\",\\\"IMEI\\\":\\\"SST0001\\\","
            + "\\\"mobile\\\":\\\"13900000001\\\",\\\"vehicleId\\\":\\\"sstV1\\\",\\\"plateLicense\\\":\\\"SST-001\\\"}\","
            + "\"msgId\":512,\"msgIfo\":{\"time\":\"240315083000\",\"uploadtime\":\"240315083005\",\"alarm\":0,"
            + "\"status\":0,\"latitude\":39.9,\"longitude\":116.3,\"originalLatitude\":39.9,\"originalLongitude\":116.3,"
            + "\"speed\":30,\"direction\":90,\"altitude\":50,\"protocolType\":\"1\",\"checkProtocolTypes\":\"1\","
            + "\"gpsAttachInfoList\":[]}}";

    /**
     * Looks the id up among the spouts first and falls back to the bolts. An id in neither makes
     * get(id) return null, so the chained call throws a NullPointerException.
     */
    private static ComponentCommon common(StormTopology topology, String id) {
        return topology.get_spouts().containsKey(id) ? topology.get_spouts().get(id).get_common()
                : topology.get_bolts().get(id).get_common();
    }

    /**
     * Expected parallelism hints come from the same settings the application reads, so they follow
     * any system-property override.
     */
    private static int hint(String key) {
        return Integer.parseInt(TestSettings.get(key));
    }

    /**
     * Polls the probe every 200 ms for up to 90 seconds. Both null and an empty List count as not
     * yet, so a query that returns no rows keeps the wait going; anything else is returned as is.
     * Unchecked exceptions from the probe are not caught and end the wait at once.
     */
    private static <T> T await(String what, Supplier<T> probe) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            T found = probe.get();
            if (found != null && !(found instanceof List && ((List<?>) found).isEmpty())) {
                return found;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Each probe waits up to 200 ms for one message and drops it if it lacks the text, so
     * non-matching messages are consumed while waiting. The checked interruption is rethrown
     * unchecked because a Supplier cannot throw it.
     */
    private static String awaitMessage(ZmqReceiver receiver, String containing) throws InterruptedException {
        return await("a message with " + containing, () -> {
            try {
                String message = receiver.poll(200);
                return message != null && message.contains(containing) ? message : null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void startBuildsTheFiveComponentsAndTheLocalSubmitBringsThemUp() throws Exception {
        // Starts the full Boot context, the one whose beans supply the topology builder, the hbase
        // template and AppRun below.
        ConfigurableApplicationContext boot = SpringApplication.run(StormStreamingApplication.class);
        // createTopology only builds the Thrift description of the topology; nothing runs until
        // AppRun.runner is called.
        StormTopology topology = boot.getBean("topologyBuilder", TopologyBuilder.class).createTopology();

        // containsOnly fails on any extra or missing id, so these five are the whole topology.
        assertThat(topology.get_spouts().keySet()).containsOnly("routerSpout", "staticDataSpout");
        assertThat(topology.get_bolts().keySet()).containsOnly("fenceRouterBolt", "storeBolt", "provinceStandardBolt");
        assertThat(common(topology, "routerSpout").get_streams().get("default").get_output_fields())
                .containsExactly("key", "value");
        // Both consumers of routerSpout group by the key field, so every tuple with one key
        // reaches the same task of each bolt. provinceStandardBolt instead takes fenceRouterBolt's
        // default stream shuffled.
        Grouping byKey = Grouping.fields(Collections.singletonList("key"));
        assertThat(common(topology, "fenceRouterBolt").get_inputs())
                .containsOnly(entry(new GlobalStreamId("routerSpout", "default"), byKey));
        assertThat(common(topology, "storeBolt").get_inputs())
                .containsOnly(entry(new GlobalStreamId("routerSpout", "default"), byKey));
        assertThat(common(topology, "provinceStandardBolt").get_inputs()).containsOnly(
                entry(new GlobalStreamId("fenceRouterBolt", "default"), Grouping.shuffle(new NullStruct())));
        // routerSpout is expected at a hint of 1 whatever the settings say; the other four must
        // match the keys read through hint.
        assertThat(new int[] {common(topology, "routerSpout").get_parallelism_hint(),
                common(topology, "staticDataSpout").get_parallelism_hint(),
                common(topology, "fenceRouterBolt").get_parallelism_hint(),
                common(topology, "storeBolt").get_parallelism_hint(),
                common(topology, "provinceStandardBolt").get_parallelism_hint()})
                .containsExactly(1, hint("storm.props.spout.statcSpout.parallelismHint"),
                        hint("storm.props.bolt.fenceBolt.parallelismHint"),
                        hint("storm.props.bolt.storeBolt.parallelismHint"),
                        hint("storm.props.bolt.provinceStandardBolt.parallelismHint"));

        // storeBolt's rows are read through this template. Removing sstV1's earlier rows lets the
        // await below see only this run's row.
        JdbcTemplate hbase = boot.getBean("hbaseTemplate", JdbcTemplate.class);
        hbase.update("DELETE FROM positional WHERE vehicle_id = 'sstV1'");
        // The platform database is reached through a separate data source built from the same
        // settings as the application's.
        JdbcTemplate platform = new JdbcTemplate(new DriverManagerDataSource(
                TestSettings.get("spring.datasource.mysqlDataSource.url"),
                TestSettings.get("spring.datasource.mysqlDataSource.username"),
                TestSettings.get("spring.datasource.mysqlDataSource.password")));
        // Removes the fence rows of earlier runs so the INSERTs in sendAndSee do not collide on
        // their ids.
        platform.update("DELETE FROM zw_m_circle WHERE id = 'sstCir1'");
        platform.update("DELETE FROM zw_m_fence_info WHERE id = 'sstF1'");
        platform.update("DELETE FROM zw_m_fence_config WHERE id = 'sstFC1'");

        // Both receivers are bound before the topology is submitted. Try-with-resources closes
        // them only after the inner finally has killed the topology.
        try (ZmqReceiver web = new ZmqReceiver(TestSettings.get("zmqConfig.connect"));
             ZmqReceiver t809 = new ZmqReceiver(TestSettings.get("t809.connect"));
             ZContext zmq = new ZContext()) {
            // runner submits the topology and returns before its components are up, which is why
            // every check afterwards goes through await.
            boot.getBean(AppRun.class).runner();
            try {
                sendAndSee(zmq, web, t809, hbase, platform);
            } finally {
                stopTopology();
            }
        }
    }

    /** A device frame in, then its stored row, its T809 position and, once the circle is reloaded, its fence alarm. */
    private static void sendAndSee(ZContext zmq, ZmqReceiver web, ZmqReceiver t809, JdbcTemplate hbase,
            JdbcTemplate platform) throws InterruptedException {
        // A DEALER connected to the gateway port plays the device gateway. The frame is sent here
        // once, and once more after the fence is cached.
        ZMQ.Socket gateway = zmq.createSocket(SocketType.DEALER);
        gateway.connect("tcp://localhost:" + TestSettings.get("zmqConfig.port"));
        gateway.send(FRAME);

        // routerSpout -> storeBolt: the position is stored
        String record = await("the stored position", () -> hbase.queryForList(
                "SELECT record FROM positional WHERE vehicle_id = 'sstV1'", String.class)).get(0);
        // The stored record is parsed back into Positional. Coordinates and speed come back as
        // strings, with speed 30 read as "30.0".
        assertThat(JSON.parseObject(record, Positional.class)).extracting("deviceNumber", "plateNumber",
                "latitude", "longtitude", "speed").containsExactly("SST0001", "SST-001", "39.9", "116.3", "30.0");

        // routerSpout -> fenceRouterBolt (re-emits a checkProtocolTypes message) -> provinceStandardBolt -> T809
        JSONObject position = JSON.parseObject(awaitMessage(t809, "SST-001"));
        // The T809 message is expected with msgID 0x1200 in its head; the plate in its body ties
        // it to this frame.
        assertThat(position.getJSONObject("msgHead").getIntValue("msgID")).isEqualTo(0x1200);
        assertThat(position.getJSONObject("msgBody").getString("vehicleNo")).isEqualTo("SST-001");

        // staticDataSpout's subscriber reloads the circles it is told to; fenceRouterBolt then pushes the entry
        platform.update("INSERT INTO zw_m_circle (id, name, type, longitude, latitude, radius) VALUES "
                + "('sstCir1', 'sstCircle', 'sst', 116.3, 39.9, 1000)");
        // The fence row points at the circle by putting its id in shape and the table name in
        // type. The config row below attaches that fence to vehicle sstV1, with both the in and
        // the out platform alarms set to 1.
        platform.update("INSERT INTO zw_m_fence_info (id, shape, type) VALUES ('sstF1', 'sstCir1', 'zw_m_circle')");
        platform.update("INSERT INTO zw_m_fence_config (id, fence_id, vehicle_id, alarm_in_platform, alarm_out_platform)"
                + " VALUES ('sstFC1', 'sstF1', 'sstV1', 1, 1)");
        // Redis database 13 gets the key 3_sstD1, whose JSON lists the code 0x1c2b (written in
        // decimal) under web. The alarm asserted at the end must carry this same code in
        // softwareFance.
        try (Jedis jedis = RedisClient.getJedis(13)) {
            jedis.set("3_sstD1", "{\"web\":{\"" + 0x1c2b + "\":[1]}}");
        }
        // The test binds the maintenance PUB socket, replacing localhost with * so it listens on
        // every interface; the topology's subscriber has to connect to it.
        ZMQ.Socket maintenance = zmq.createSocket(SocketType.PUB);
        maintenance.bind(TestSettings.get("zmqConfig.maintenance").replace("localhost", "*"));
        // A PUB socket drops messages until a subscriber has joined. That is why "circle" is sent
        // again on every 200 ms poll until the cache returns a circle form for sstV1.
        await("the circle in the cache", () -> {
            maintenance.send("circle");
            return CacheDataUtil.getCircleForm("sstV1");
        });
        // The same frame lies exactly at the cached circle's centre (116.3, 39.9, radius 1000).
        // The web message is picked out by the fence config id sstFC1.
        gateway.send(FRAME);
        JSONObject alarm = JSON.parseObject(awaitMessage(web, "sstFC1")).getJSONObject("data")
                .getJSONObject("msgBody");
        assertThat(alarm.getIntValue("softwareFance")).isEqualTo(0x1c2b);
    }

    /** Kills the local topology ("test", as AppRun names it): its spout would drain the JVM-wide ZmqQueue. */
    private static void stopTopology() throws Exception {
        // The configured Nimbus client reaches the local cluster that AppRun started. KILL_NOW
        // asks for the kill without the usual wait.
        try (NimbusClient nimbus = NimbusClient.getConfiguredClient(Collections.emptyMap())) {
            nimbus.getClient().killTopologyWithOpts("test", LocalCluster.KILL_NOW);
        }
        // The kill completes asynchronously. The probe returns null while any routerSpout-executor
        // thread is still alive and TRUE once none is left.
        await("the router spout to stop", () -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().contains("routerSpout-executor")) ? null : Boolean.TRUE);
    }
}
