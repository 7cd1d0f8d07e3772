/*
 * Checks ProvinceStandardBolt's T809 output, which a ZmqReceiver bound to t809.connect collects,
 * together with the FenceRouterBolt step that forwards messages to it. FenceRouterBolt is prepared
 * with a mock collector: one test captures what it emits and feeds that tuple to
 * ProvinceStandardBolt, as the topology does, while the others call ProvinceStandardBolt directly.
 * tuple() and gps() build device messages, and next() and its helpers read the reply for one
 * vehicle. next() discards other vehicles' messages, so each test uses its own device names and
 * reads its messages in the order the bolt sends them.
 */
package com.zw.stormstreaming.storm.bolt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.TestSettings;
import com.zw.stormstreaming.ZmqReceiver;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.utils.StreamData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import redis.clients.jedis.Jedis;

/**
 * Province-standard forwarding: FenceRouterBolt re-emits the messages that ask for it and
 * ProvinceStandardBolt turns them into T809 positions and alarms sent to t809.connect.
 */
public class ProvinceStandardBoltTest {

    /**
     * FenceRouterBolt pushes to this address; the web receiver takes those pushes, and no test
     * here reads them.
     */
    private static final String WEB = "tcp://localhost:7748";

    private static ZmqReceiver t809;
    private static ZmqReceiver web;
    private static ProvinceStandardBolt bolt;
    /**
     * Shared by every test, so tests that verify emits reset it first.
     */
    private static OutputCollector collector = mock(OutputCollector.class);
    private static FenceRouterBolt fence;

    @BeforeClass
    public static void setUp() {
        t809 = new ZmqReceiver(TestSettings.get("t809.connect"));
        web = new ZmqReceiver(WEB);
        bolt = new ProvinceStandardBolt();
        bolt.setT809Connect(TestSettings.get("t809.connect"));
        // Passes no context or collector, so results are checked only at the t809 receiver.
        bolt.prepare(new HashMap<>(), null, null);
        // as in the worker, FenceRouterBolt.prepare also loads the caches the alarms read
        fence = new FenceRouterBolt();
        fence.setRedisSentinels(TestSettings.get("redis.sentinels"));
        fence.setRedisPwd(TestSettings.get("redis.password"));
        fence.setZmqConnect(WEB);
        // Its collector is the shared mock, which lets tests see exactly what FenceRouterBolt
        // emits.
        fence.prepare(new HashMap<>(), mock(TopologyContext.class), collector);
    }

    @AfterClass
    public static void tearDown() {
        t809.close();
        web.close();
    }

    /** A device message of device dev (plate dev, 809 number dev + "N") as the gateway sends it. */
    public static Tuple tuple(String dev, int msgId, String body) {
        JSONObject message = new JSONObject();
        // The plate is dev and the 809 number is dev + "N"; next() accepts either in vehicleNo.
        message.put("deviceStr", "{\"deviceId\":\"" + dev + "\",\"IMEI\":\"" + dev + "\",\"vehicleId\":\"" + dev
                + "v\",\"plateLicense\":\"" + dev + "\",\"vehicleNumber\":\"" + dev + "N\"}");
        message.put("msgId", msgId);
        // The body is parsed, not stored as text, so a body that is a JSON string literal stays a
        // string; the bad-body case in the priority test uses this.
        message.put("msgIfo", JSON.parse(body));
        Tuple tuple = mock(Tuple.class);
        when(tuple.getValues()).thenReturn(new Values(dev + "v", new StreamData(message.toJSONString().getBytes(UTF_8))));
        return tuple;
    }

    /** A position body at 2024-03-15 08:mm:ss (time yyMMddHHmmss) with the given types and alarm word. */
    public static String gps(String types, String time, long alarm, int speed, String attachments) {
        // Leaving types null drops checkProtocolTypes entirely; an empty string sends the key with
        // no value, and both cases are tested.
        return "{\"time\":\"" + time + "\",\"alarm\":" + alarm + ",\"status\":3,\"latitude\":30.5,\"longitude\":104.0625,"
                + "\"originalLatitude\":30.5,\"originalLongitude\":104.0625,\"speed\":" + speed + ",\"direction\":1,"
                + "\"altitude\":500,\"protocolType\":\"1\"" + (types == null ? "" : ",\"checkProtocolTypes\":\"" + types + "\"")
                + ",\"gpsAttachInfoList\":" + attachments + "}";
    }

    /** The next T809 message for the vehicle (plate or 809 number), skipping other tests' traffic. */
    static JSONObject next(String dev) throws InterruptedException {
        return next(t809, dev);
    }

    public static JSONObject next(ZmqReceiver receiver, String dev) throws InterruptedException {
        // A single 5-second deadline covers every skipped message. Math.max keeps each poll
        // timeout at least 1 ms once the deadline has passed.
        long end = System.currentTimeMillis() + 5000;
        String text;
        while ((text = receiver.poll(Math.max(1, end - System.currentTimeMillis()))) != null) {
            JSONObject message = JSON.parseObject(text);
            String vehicleNo = message.getJSONObject("msgBody").getString("vehicleNo");
            // Messages for other vehicles are consumed and dropped here, not kept for later calls.
            if (dev.equals(vehicleNo) || (dev + "N").equals(vehicleNo)) {
                return message;
            }
        }
        throw new AssertionError("no T809 message for " + dev);
    }

    static JSONObject nextAlarm(String dev, int warnType) throws InterruptedException {
        return nextAlarm(t809, dev, warnType);
    }

    public static JSONObject nextAlarm(ZmqReceiver receiver, String dev, int warnType) throws InterruptedException {
        JSONObject message = next(receiver, dev);
        // 0x1400 identifies an alarm message; nextPosition expects 0x1200.
        assertEquals(0x1400, (int) message.getJSONObject("msgHead").getInteger("msgID"));
        JSONObject warn = message.getJSONObject("msgBody").getJSONObject("data");
        assertEquals(warnType, (int) warn.getInteger("warnType"));
        return warn;
    }

    static void nextPosition(String dev, int protocolType) throws InterruptedException {
        JSONObject message = next(dev);
        assertEquals(0x1200, (int) message.getJSONObject("msgHead").getInteger("msgID"));
        assertEquals(protocolType, (int) message.getJSONObject("msgHead").getInteger("protocolType"));
    }

    /**
     * Expected alarm text begins at 08:30:00, and the caller appends the end time.
     */
    private static final String AT = "WARN_TIME_BEGIN:=2024-03-15 08:30:00;WARN_TIME_END:=";
    /**
     * Begin and end are both gps()'s fixed position in millionths of a degree: 104.0625 becomes
     * 104062500.
     */
    private static final String PLACE = "BEGIN_LONGTITUDE:=104062500;BEGIN_LATITUDE:=30500000;"
            + "END_LONGTITUDE:=104062500;END_LATITUDE:=30500000";

    @Test
    public void forwardedType1And4MessagesReachTheT809Receiver() throws Exception {
        reset(collector);
        // Each row holds device, protocol types, time and alarm word. psbFour sets bit 2 on the
        // first message and clears it on the second.
        String[][] messages = {{"psbOne", "1", "240315083000", "2"}, {"psbFour", "4", "240315083000", "2"},
                {"psbFour", "4", "240315083100", "0"}};
        for (String[] m : messages) {
            fence.execute(tuple(m[0], 0x200, gps(m[1], m[2], Long.parseLong(m[3]), 60, "[]")));
            ArgumentCaptor<List> emitted = ArgumentCaptor.forClass(List.class);
            // Fails unless FenceRouterBolt emitted exactly once for this message; the captured
            // list then becomes the forwarded tuple's values.
            verify(collector).emit(emitted.capture());
            reset(collector);
            Tuple forwarded = mock(Tuple.class);
            when(forwarded.getValues()).thenReturn(emitted.getValue());
            bolt.execute(forwarded);
        }

        JSONObject position = next("psbOne");
        assertEquals(1, (int) position.getJSONObject("msgHead").getInteger("protocolType"));
        JSONObject body = position.getJSONObject("msgBody");
        assertEquals(0x1200, (int) position.getJSONObject("msgHead").getInteger("msgID"));
        assertEquals(0x1202, (int) body.getInteger("dataType"));
        JSONObject gps = body.getJSONObject("data").getJSONObject("gps");
        // GPSTime has no zero padding, so 08:30:00 becomes "8:30:0".
        assertEquals("2024-3-15 8:30:0", gps.getString("GPSTime"));
        assertEquals(30500000L, (long) gps.getLong("lat"));
        assertEquals(104062500L, (long) gps.getLong("lon"));
        assertEquals(60, (int) gps.getInteger("vec1"));
        assertEquals(2, (int) gps.getInteger("alarm"));
        // type 1: the alarm word's first set bit by priority, under the 809 vehicle number
        JSONObject warn = nextAlarm("psbOne", 1);
        assertEquals("超速报警", warn.getString("infoContent"));
        // warnTime is epoch seconds for 08:30:00 in the default time zone.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20240315083000").getTime() / 1000,
                (long) warn.getLong("warnTime"));

        // type 4: the speeding bit raised on one message and cleared on the next gives one alarm
        nextPosition("psbFour", 4);
        nextPosition("psbFour", 4);
        warn = nextAlarm("psbFour", 1);
        // The alarm ends at 08:31:00, the message that cleared the bit; speed values are ten times
        // the km/h sent, so 60 becomes 600.
        assertEquals(AT + "2024-03-15 08:31:00;DRIVER_ID_NUMBER:=9900000000000001;TOP_SPEED:=600;" + PLACE
                + ";OVERSPEED_RATE:=400;SPEED_LIMIT:=120;SPEED:=600", warn.getString("infoContent"));
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20240315083000").getTime() / 1000,
                (long) warn.getLong("warnTime"));
    }

    @Test
    public void fenceRouterBoltForwardsOnlyMessagesThatAskForIt() {
        reset(collector);
        fence.execute(tuple("psbPlain", 0x200, gps(null, "240315083000", 0, 60, "[]")));
        // Null types and empty types both leave the message unforwarded.
        fence.execute(tuple("psbPlain", 0x200, gps("", "240315083000", 0, 60, "[]")));
        verify(collector, never()).emit(anyList());
        Tuple id4101 = tuple("psb4101", 4101, gps(null, "240315083000", 0, 60, "[]"));
        fence.execute(id4101);
        // Message id 4101 is forwarded with the tuple's values unchanged, even though it has no
        // types.
        verify(collector).emit(id4101.getValues());
        // without types the province bolt has nothing to send (and must not throw: that halts the worker)
        bolt.execute(id4101);
    }

    @Test
    public void type1AlarmTypeIsTheHighestPriorityBitAndBadBodiesAreDropped() throws Exception {
        // A body that is a string, not an object, yields no T809 message, so the reads below see
        // only the cases' output.
        bolt.execute(tuple("psbPrio", 0x200, "\"not a position\""));
        // no alarm bit: the position alone
        long[][] cases = {{0, -1}, {1 << 5, 14}, {1, 3}, {1 | 2, 1}, {1 << 28 | 1 << 23, 11}, {1 << 18, 13}, {1 << 20, 4}};
        for (long[] c : cases) {
            // a zone alarm is in or out by its 0x12 attachment, not by the heading (1 here)
            bolt.execute(tuple("psbPrio", 0x200, gps("1", "240315083000", c[0], 60,
                    "[{\"gpsAttachInfoID\":18,\"lineOutAlarm\":{\"direction\":0,\"lineID\":7}}]")));
        }
        for (long[] c : cases) {
            nextPosition("psbPrio", 1);
            // Each case produces its position first, then its alarm only when a warnType is
            // expected.
            if (c[1] > 0) {
                nextAlarm("psbPrio", (int) c[1]);
            }
        }
    }

    @Test
    public void type4AlarmsFollowTheirBitsAndAttachments() throws Exception {
        // a held bit keeps its begin and raises the top speed
        bolt.execute(tuple("psbHold", 0x200, gps("4", "240315083000", 2, 60, "[]")));
        bolt.execute(tuple("psbHold", 0x200, gps("4", "240315083030", 2, 90, "[]")));
        bolt.execute(tuple("psbHold", 0x200, gps("4", "240315083100", 0, 50, "[]")));
        // "1_4" asks for both; the emergency bit alarms at once; video bit 5 alarms once per
        // abnormal-driving type bit of the 0x18 attachment
        bolt.execute(tuple("psbVideo", 0x200, gps("1_4", "240315083000", 1, 60,
                "[{\"gpsAttachInfoID\":20,\"videoAlarm\":32},{\"gpsAttachInfoID\":24,"
                        + "\"unusualDrive\":{\"type\":3,\"level\":1}}]")));
        // a road-time (0x13) attachment carries its line in its own object
        bolt.execute(tuple("psbRoad", 0x200, gps("4", "240315083000", 1, 60,
                "[{\"gpsAttachInfoID\":19,\"timeOutAlarm\":{\"result\":1,\"lineID\":5}}]")));

        nextPosition("psbHold", 4);
        nextPosition("psbHold", 4);
        nextPosition("psbHold", 4);
        assertEquals(AT + "2024-03-15 08:31:00;DRIVER_ID_NUMBER:=9900000000000001;TOP_SPEED:=900;" + PLACE
                + ";OVERSPEED_RATE:=650;SPEED_LIMIT:=120;SPEED:=900", nextAlarm("psbHold", 1).getString("infoContent"));

        nextPosition("psbVideo", 1);
        assertNotNull(nextAlarm("psbVideo", 3));
        nextPosition("psbVideo", 4);
        assertEquals("ABNORMAL_TYPE:=3;DRIVER_ID_NUMBER:=9900000000000001;SPEED:=600",
                nextAlarm("psbVideo", 0x24).getString("infoContent"));
        assertEquals("ABNORMAL_TYPE:=2;DRIVER_ID_NUMBER:=9900000000000001;SPEED:=600",
                nextAlarm("psbVideo", 0x24).getString("infoContent"));
        assertEquals(AT + "2024-03-15 08:30:00;DRIVER_ID_NUMBER:=9900000000000001;" + PLACE,
                nextAlarm("psbVideo", 3).getString("infoContent"));
        nextPosition("psbRoad", 4);
        nextAlarm("psbRoad", 3);
    }

    @Test
    public void type4SpeedAboveTheVehiclesLimitForAMinuteGivesOneViolationAlarm() throws Exception {
        try (Jedis jedis = RedisClient.getJedis(13)) {
            // Limits for this test: psbLimit exceeds its 50 by day at 70 km/h, psbNight exceeds
            // its night limit of 64 but not 80 by day, and psbSlow stays within 80 at nightPercent
            // 100.
            jedis.set("psbLimitv_76_alarm_param", "{\"topSpeed\":50,\"nightPercent\":80}");
            jedis.set("psbNightv_76_alarm_param", "{\"topSpeed\":80,\"nightPercent\":80}");
            jedis.set("psbSlowv_76_alarm_param", "{\"topSpeed\":80,\"nightPercent\":100}");
        }
        // by night the limit is nightPercent per cent of the top speed: 64
        String[][] runs = {{"psbLimit", "08"}, {"psbNight", "23"}};
        for (String[] run : runs) {
            // 08:31:01 is the first time more than a minute past the run's first over-limit
            // position at 08:30:00, so the alarm's begin and end are both that time.
            for (String time : new String[] {"3000", "3030", "3101", "3130"}) {
                bolt.execute(tuple(run[0], 0x200, gps("4", "240315" + run[1] + time, 0, 70, "[]")));
                // another vehicle within its limit does not reset this one's count
                bolt.execute(tuple("psbSlow", 0x200, gps("4", "240315" + run[1] + time, 0, 70, "[]")));
            }
        }
        for (String[] run : runs) {
            // Three positions come before the alarm, and the fourth, at xx:31:30, comes after it.
            for (int n = 0; n < 3; n++) {
                nextPosition(run[0], 4);
            }
            String at = "2024-03-15 " + run[1] + ":31:01";
            assertEquals("WARN_TIME_BEGIN:=" + at + ";WARN_TIME_END:=" + at, nextAlarm(run[0], 0x21)
                    .getString("infoContent").replaceAll(";DRIVER.*", ""));
            nextPosition(run[0], 4);
        }
    }
}
