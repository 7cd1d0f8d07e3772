/*
 * Runs a RouterSpout on port 7749 whose maintenance subscriber listens to a PUB socket the test
 * binds, and a ProvinceStandardBolt whose T809 output is read by a ZmqReceiver. Tuple building and
 * T809 reading come from ProvinceStandardBoltTest. One type-4 location is sent before the car
 * reaches the cache and one after, so the two alarm texts differ only in the allowed number and
 * driver id. A PUB drops messages sent before its subscriber has joined, so shanxi frames are
 * republished until the cache shows the change.
 */
package com.zw.stormstreaming.storm.spout;

import static com.zw.stormstreaming.storm.bolt.ProvinceStandardBoltTest.gps;
import static com.zw.stormstreaming.storm.bolt.ProvinceStandardBoltTest.next;
import static com.zw.stormstreaming.storm.bolt.ProvinceStandardBoltTest.nextAlarm;
import static com.zw.stormstreaming.storm.bolt.ProvinceStandardBoltTest.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.zw.stormstreaming.TestSettings;
import com.zw.stormstreaming.ZmqReceiver;
import com.zw.stormstreaming.storm.bolt.ProvinceStandardBolt;
import com.zw.stormstreaming.utils.CacheDataUtil;

import java.util.HashMap;

import org.apache.storm.spout.SpoutOutputCollector;
import org.apache.storm.task.TopologyContext;
import org.junit.Test;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * Passenger-car updates: RouterSpout's shanxi subscriber fills the passenger-car cache, and the
 * next type-4 alarm sent to T809 carries that car's driver id and allowed number.
 */
public class RouterSpoutShanxiTest {

    /**
     * The spout subscribes here; the test binds the same port on all interfaces.
     */
    private static final String MAINTENANCE = "tcp://localhost:7750";
    /**
     * An attachment whose videoAlarm is 16, i.e. 1 << 4, bit 4.
     */
    private static final String VIDEO_BIT_4 = "[{\"gpsAttachInfoID\":20,\"videoAlarm\":16}]";
    /**
     * Middle of both expected infoContent strings, between the allowed number and the driver id.
     */
    private static final String PLACE = ";ACTUAL_NUMBER:=0;DRIVER_ID_NUMBER:=";

    @Test
    public void aShanxiMessageGivesTheNextType4AlarmItsCar() throws Exception {
        try (ZContext zmq = new ZContext(); ZmqReceiver t809 = new ZmqReceiver(TestSettings.get("t809.connect"))) {
            ZMQ.Socket publisher = zmq.createSocket(SocketType.PUB);
            publisher.bind(MAINTENANCE.replace("localhost", "*"));
            RouterSpout spout = new RouterSpout();
            spout.setPort("7749");
            spout.setInproc("rssWorkers");
            spout.setMaintenance(MAINTENANCE);
            spout.open(new HashMap<>(), mock(TopologyContext.class), mock(SpoutOutputCollector.class));
            // in the worker FenceRouterBolt.prepare and StaticDataSpout have loaded the caches
            CacheDataUtil.getInstance(RouterSpout.getDataMaintenanceService());
            ProvinceStandardBolt bolt = new ProvinceStandardBolt();
            bolt.setT809Connect(TestSettings.get("t809.connect"));
            // Null context and collector: the bolt's output checked here is what reaches the T809
            // endpoint.
            bolt.prepare(new HashMap<>(), null, null);

            // Sent before any shanxi message is cached, so its alarm carries the values in place
            // before the update.
            bolt.execute(tuple("rssCar", 0x200, gps("4", "240315083000", 0, 60, VIDEO_BIT_4)));
            // 10-second limit for the subscription to join and the cache to fill.
            long end = System.currentTimeMillis() + 10000;
            while (CacheDataUtil.getPassengercar("rssCar") == null) {
                assertTrue("no passenger car", System.currentTimeMillis() < end);
                // a payload that is not a car does not end the subscription
                publisher.send("shanxi", ZMQ.SNDMORE);
                publisher.send("not a car");
                publisher.send("shanxi", ZMQ.SNDMORE);
                publisher.send("{\"deviceId\":\"rssCar\",\"passengercarover\":\"45\",\"certificationID\":\"610000000000000045\"}");
                Thread.sleep(150);
            }
            // Sent after the cache holds the car, so its alarm must carry passengercarover 45 and
            // the published certificationID.
            bolt.execute(tuple("rssCar", 0x200, gps("4", "240315083100", 0, 60, VIDEO_BIT_4)));

            // T809 messages are read in send order, so this first alarm belongs to the report sent
            // before the update.
            next(t809, "rssCar");
            assertEquals("ALLOW_NUMBER:=20" + PLACE + "9900000000000001;LONGTITUDE:=104062500;LATITUDE:=30500000;"
                    + "VIDEO_FILENAME:=null", nextAlarm(t809, "rssCar", 0x23).getString("infoContent"));
            next(t809, "rssCar");
            assertEquals("ALLOW_NUMBER:=45" + PLACE + "610000000000000045;LONGTITUDE:=104062500;LATITUDE:=30500000;"
                    + "VIDEO_FILENAME:=null", nextAlarm(t809, "rssCar", 0x23).getString("infoContent"));

            // a later message for the same car replaces the first
            end = System.currentTimeMillis() + 10000;
            // Waits until the cached car shows the second value, proving that a later message for
            // the same deviceId overwrites the first.
            while (!"46".equals(CacheDataUtil.getPassengercar("rssCar").getPassengercarover())) {
                assertTrue("passenger car not updated", System.currentTimeMillis() < end);
                publisher.send("shanxi", ZMQ.SNDMORE);
                publisher.send("{\"deviceId\":\"rssCar\",\"passengercarover\":\"46\",\"certificationID\":\"610000000000000046\"}");
                Thread.sleep(150);
            }
        }
    }
}
