/*
 * Checks that ZmqQueue hands out published value lists first in, first out and that getMsg on an
 * empty queue returns null rather than waiting; getInstance is called before any use.
 */
package com.zw.stormstreaming.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.storm.tuple.Values;
import org.junit.Test;

public class ZmqQueueTest {

    @Test
    public void messagesComeOutInOrderAndAnEmptyQueueAnswersNullAtOnce() {
        ZmqQueue.getInstance();
        ZmqQueue.pubMsg(new Values("v1", 1));
        ZmqQueue.pubMsg(new Values("v2", 2));
        assertEquals("v1", ZmqQueue.getMsg().get(0));
        assertEquals("v2", ZmqQueue.getMsg().get(0));
        assertNull(ZmqQueue.getMsg());
    }
}
