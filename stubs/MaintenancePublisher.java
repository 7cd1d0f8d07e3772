// STAND-IN for the web platform's maintenance publisher (zmqConfig.maintenance): a PUB bound at the
// given endpoint that publishes cache-maintenance messages as [topic] or [topic, payload] frames.
// StaticDataSpout's SubFenceManager reloads the cache a topic names (vehicle, people, platform,
// circle, rectangle, polygon, administration, line, travelLine, alarmSetting, redis2, redis12,
// redis13; payload: comma-separated ids), and RouterSpout takes [shanxi, <Passengercar JSON>].
// The messages come from the command line (one: topic [payload]) or from a file (-f), one per
// line: the topic, then after the first space the payload; blank lines and # lines are skipped.
// Run with the project's classpath (Java 11+ single-file launch) while the program runs:
//   java -cp 'target/storm-streaming-1.0.0.jar:target/lib/*' stubs/MaintenancePublisher.java \
//        tcp://*:7713 vehicle v1,v2
//   java -cp 'target/storm-streaming-1.0.0.jar:target/lib/*' stubs/MaintenancePublisher.java \
//        tcp://*:7713 -f stubs/data/maintenance-topics.txt
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

public class MaintenancePublisher {
    public static void main(String[] args) throws Exception {
        if (args.length < 2 || (args[1].equals("-f") && args.length < 3)) {
            System.err.println("usage: MaintenancePublisher <bind endpoint> (<topic> [payload] | -f <file>)");
            System.exit(2);
        }
        List<String[]> messages = new ArrayList<>();
        if (args[1].equals("-f")) {
            for (String line : Files.readAllLines(Paths.get(args[2]), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    messages.add(line.split("\\s+", 2));
                }
            }
        } else {
            messages.add(Arrays.copyOfRange(args, 1, Math.min(args.length, 3)));
        }
        try (ZContext context = new ZContext()) {
            ZMQ.Socket publisher = context.createSocket(SocketType.PUB);
            publisher.setLinger(2000);
            publisher.bind(args[0].replace("//localhost:", "//*:"));
            // A PUB drops what it sends before the subscribers have connected: give them time.
            Thread.sleep(1500);
            for (String[] message : messages) {
                for (int i = 0; i < message.length; i++) {
                    publisher.send(message[i], i < message.length - 1 ? ZMQ.SNDMORE : 0);
                }
                System.out.println("published " + String.join(" | ", message));
                Thread.sleep(200);
            }
        }
    }
}
