// STAND-IN for the device gateway, which sends device messages to the topology's RouterSpout
// (a ROUTER bound on zmqConfig.port). Each line of the file goes out as one frame from a DEALER:
// the payload frame only (a REQ socket would add an empty frame the spout cannot parse).
// Run with the project's classpath (Java 11+ single-file launch):
//   java -cp 'target/storm-streaming-1.0.0.jar:target/lib/*' stubs/DeviceGateway.java \
//        tcp://localhost:7711 stubs/data/devices.jsonl [pause-ms, default 100]
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class DeviceGateway {
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: DeviceGateway <endpoint> <file> [pause-ms]");
            System.exit(2);
        }
        List<String> lines = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        long pause = args.length > 2 ? Long.parseLong(args[2]) : 100;
        try (ZContext context = new ZContext()) {
            ZMQ.Socket dealer = context.createSocket(SocketType.DEALER);
            dealer.setLinger(5000);
            dealer.connect(args[0]);
            int sent = 0;
            for (String line : lines) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                dealer.send(line.getBytes(StandardCharsets.UTF_8), 0);
                System.out.println("sent " + (++sent) + ": " + (line.length() > 100 ? line.substring(0, 100) + "..." : line));
                Thread.sleep(pause);
            }
        }
    }
}
