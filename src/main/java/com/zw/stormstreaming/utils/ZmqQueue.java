package com.zw.stormstreaming.utils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.storm.tuple.Values;

/**
 * Hand-off queue between the ZMQ worker thread, which publishes parsed messages, and the spout's
 * nextTuple, which drains them. One queue per JVM.
 */
public class ZmqQueue {

    /**
     * The queue is unbounded and lock-free, so pubMsg never blocks. It grows whenever nextTuple
     * falls behind.
     */
    private static final Queue<Values> QUEUE = new ConcurrentLinkedQueue<>();

    private static ZmqQueue instance;

    private ZmqQueue() {
    }

    public static synchronized ZmqQueue getInstance() {
        if (instance == null) {
            instance = new ZmqQueue();
        }
        return instance;
    }

    public static void pubMsg(Values values) {
        QUEUE.offer(values);
    }

    /**
     * Returns the oldest queued message, or null at once when the queue is empty.
     */
    public static Values getMsg() {
        return QUEUE.poll();
    }
}
