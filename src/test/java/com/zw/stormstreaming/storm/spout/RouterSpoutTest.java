/*
 * Starts a RouterSpout on port 7725 with a mocked collector whose emit records each value list,
 * then sends three frames through a DEALER socket. The test calls nextTuple every 20 ms until a
 * tuple made from one of its frames appears, or for at most 10 seconds. Emitted lists are filtered
 * to this test's frame texts before asserting that exactly one tuple, the good one, came out with
 * the vehicle id first and the unchanged frame bytes second.
 */
package com.zw.stormstreaming.storm.spout;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.zw.stormstreaming.utils.StreamData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.storm.spout.SpoutOutputCollector;
import org.junit.Test;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class RouterSpoutTest {

    @Test
    public void eachJsonFrameBecomesAVehicleTupleAndBadFramesAreDropped() throws Exception {
        RouterSpout spout = new RouterSpout();
        spout.setPort("7725");
        spout.setInproc("RouterSpoutTest");
        spout.setMaintenance("tcp://localhost:7726");
        // The polling loop streams over this list while emit calls add to it.
        List<List<Object>> emitted = new CopyOnWriteArrayList<>();
        SpoutOutputCollector collector = mock(SpoutOutputCollector.class);
        // Records the value list and answers null as the emit result.
        when(collector.emit(anyList())).thenAnswer(call -> {
            emitted.add(call.getArgument(0));
            return null;
        });
        spout.open(new HashMap<>(), null, collector);

        // deviceStr holds the device as an escaped JSON string, and the expected tuple key is its
        // vehicleId.
        String good = "{\"deviceStr\":\"{\\\"deviceId\\\":\\\"RouterSpoutTest-d1\\\",\\\"vehicleId\\\":\\\"RouterSpoutTest-v1\\\"}\","
                + "\"msgId\":512,\"msgIfo\":{\"time\":\"250602100000\"}}";
        // Not JSON, then JSON without a device: both are logged and dropped, the worker goes on.
        List<String> frames = Arrays.asList("RouterSpoutTest: not json", "{\"msgId\":512,\"msgIfo\":\"RouterSpoutTest\"}", good);
        List<List<Object>> mine;
        try (ZContext context = new ZContext()) {
            ZMQ.Socket dealer = context.createSocket(SocketType.DEALER);
            dealer.connect("tcp://localhost:7725");
            for (String frame : frames) {
                dealer.send(frame);
            }
            long end = System.currentTimeMillis() + 10000;
            do {
                Thread.sleep(20);
                spout.nextTuple();
                // Keeps only tuples whose payload text is one of this test's frames, ignoring
                // anything else the spout emits.
                mine = emitted.stream().filter(values -> frames.contains(text(values))).collect(Collectors.toList());
            } while (mine.isEmpty() && System.currentTimeMillis() < end);
        }
        // One worker parses the frames in order, so the dropped ones were handled before this.
        assertEquals(1, mine.size());
        assertEquals("RouterSpoutTest-v1", mine.get(0).get(0));
        assertEquals(good, text(mine.get(0)));
    }

    /**
     * Returns null for lists not shaped as [key, StreamData], so they never match a frame.
     */
    private static String text(List<Object> values) {
        return values.size() == 2 && values.get(1) instanceof StreamData
                ? new String(((StreamData) values.get(1)).getData(), UTF_8) : null;
    }
}
