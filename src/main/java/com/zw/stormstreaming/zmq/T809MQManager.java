package com.zw.stormstreaming.zmq;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * One DEALER socket per JVM towards the T809 forwarder, shared by every ProvinceStandardBolt
 * task; sends are synchronized because a ZMQ socket is not thread-safe.
 */
public class T809MQManager {
    private static Logger logger = LogManager.getLogger(T809MQManager.class);
    private static T809MQManager instance;
    /**
     * The ZContext creates the socket and closes it along with the context.
     */
    private final ZContext context = new ZContext();
    private final ZMQ.Socket socket;

    private T809MQManager(String connect) {
        socket = context.createSocket(SocketType.DEALER);
        // On close, pending messages get up to 1000 ms to leave.
        socket.setLinger(1000);
        socket.connect(connect);
        logger.info("T809 MQ客户端连接:" + connect);
    }

    /**
     * Connects on the first call; later calls return the same manager whatever address they give.
     * Returns null (and sends are dropped) while no address is configured.
     */
    public static synchronized T809MQManager getInstance(String connect) {
        if (instance == null) {
            // A missing address is not cached, so a later call that gives one can still connect.
            if (connect == null || connect.isEmpty()) {
                logger.error("T809 MQ地址未配置");
                return null;
            }
            instance = new T809MQManager(connect);
        }
        return instance;
    }

    /**
     * Sends the message as one frame without blocking; it is dropped (and logged) when the manager
     * is not set up or the send queue is full.
     */
    public static synchronized void send(String message) {
        if (instance == null) {
            logger.error("T809 MQ未初始化，消息丢弃:" + message);
            return;
        }
        // With DONTWAIT the send returns false at once when the queue is full, instead of blocking
        // the calling bolt.
        if (!instance.socket.send(message, ZMQ.DONTWAIT)) {
            logger.error("T809 MQ发送失败，消息丢弃:" + message);
        }
    }
}
