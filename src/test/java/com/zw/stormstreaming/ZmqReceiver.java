package com.zw.stormstreaming;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

/**
 * Test side of an endpoint the program pushes to: a ROUTER bound at the address that keeps each
 * message's payload and answers it, as the web platform and the T809 receiver do.
 */
public class ZmqReceiver implements AutoCloseable {

    private final ZContext context = new ZContext();

    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

    public ZmqReceiver(String endpoint) {
        ZMQ.Socket router = context.createSocket(SocketType.ROUTER);
        // The configured address is a connect address; "*" makes the bind listen on every
        // interface.
        router.bind(endpoint.replace("localhost", "*"));
        Thread thread = new Thread(() -> {
            try {
                ZMsg msg;
                while ((msg = ZMsg.recvMsg(router)) != null) {
                    // The first frame of a ROUTER message is the peer identity. The last frame is
                    // taken as the payload.
                    ZFrame identity = msg.pop();
                    messages.add(msg.getLast().getString(ZMQ.CHARSET));
                    // The reply goes back to the same peer through its identity frame, followed by
                    // a single "ok" frame.
                    identity.send(router, ZFrame.MORE);
                    router.send("ok");
                }
            } catch (RuntimeException e) {
                // context closed
            }
        });
        // A daemon thread, so a receiver left unclosed does not keep the JVM alive. Closing the
        // context makes the receive throw, which ends the loop.
        thread.setDaemon(true);
        thread.start();
    }

    /** The next message received, or null after timeoutMillis. */
    public String poll(long timeoutMillis) throws InterruptedException {
        return messages.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        context.close();
    }
}
