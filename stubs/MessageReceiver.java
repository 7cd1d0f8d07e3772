// STAND-IN for the web platform's alarm receiver (zmqConfig.connect) and the T809 receiver
// (t809.connect): a ROUTER bound at the given endpoint that prints each message it gets and
// answers it with one "ok" frame (FenceRouterBolt waits up to 5 s for that answer).
// Run with the project's classpath (Java 11+ single-file launch), one per endpoint:
//   java -cp 'target/storm-streaming-1.0.0.jar:target/lib/*' stubs/MessageReceiver.java tcp://localhost:7712
import java.time.LocalTime;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

public class MessageReceiver {
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: MessageReceiver <endpoint>");
            System.exit(2);
        }
        try (ZContext context = new ZContext()) {
            ZMQ.Socket router = context.createSocket(SocketType.ROUTER);
            router.bind(args[0].replace("//localhost:", "//*:"));
            System.out.println("listening on " + args[0]);
            int count = 0;
            ZMsg msg;
            while ((msg = ZMsg.recvMsg(router)) != null) {
                ZFrame identity = msg.pop();
                StringBuilder text = new StringBuilder();
                for (ZFrame frame : msg) {
                    text.append(text.length() > 0 ? " | " : "").append(frame.getString(ZMQ.CHARSET));
                }
                System.out.println(LocalTime.now() + " #" + (++count) + " " + text);
                identity.send(router, ZFrame.MORE);
                router.send("ok");
                msg.destroy();
            }
        }
    }
}
