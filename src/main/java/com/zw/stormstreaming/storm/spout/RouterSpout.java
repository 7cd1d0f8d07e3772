/*
 * Feeds the topology from a ZeroMQ endpoint. open loads the Spring context and starts a server
 * thread on the static executor. That thread binds a ROUTER on the TCP port and a DEALER on the
 * inproc name, starts one worker and one subscriber, and then proxies between the two sockets. The
 * worker pushes a (vehicleId, raw bytes) pair into ZmqQueue for each payload, and nextTuple drains
 * the queue into the collector.
 */
package com.zw.stormstreaming.storm.spout;

import com.alibaba.fastjson.JSON;
import com.zw.stormstreaming.entity.store.Device;
import com.zw.stormstreaming.entity.store.ZMQMessage;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.StreamData;
import com.zw.stormstreaming.utils.ZmqQueue;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.storm.spout.SpoutOutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichSpout;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Values;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

/**
 * 数据接入spout
 * ZMQ机制：
 * ROUTER接收外部数据，经DEALER转发给工作线程
 * 工作线程将解析好的数据放进队列，由nextTuple发出
 */
public class RouterSpout extends BaseRichSpout {

    private static Logger logger = LogManager.getLogger(RouterSpout.class);

    private static final long serialVersionUID = 1L;

    private SpoutOutputCollector collector;

    /**
     * The inproc name must be set before open, since the server thread binds with it and hands it
     * to the worker.
     */
    private String inproc;

    private String port;

    public String maintenance;

    /**
     * Static, so one value serves every spout instance in the JVM; it is assigned only through the
     * static setter.
     */
    private static DataMaintenanceService dataMaintenanceService;

    private static ThreadPoolTaskExecutor taskExecutor;

    public static ApplicationContext context;

    @Override
    public void open(Map map, TopologyContext topologyContext, SpoutOutputCollector spoutOutputCollector) {
        this.collector = spoutOutputCollector;
        // Loading storm-spring.xml is expected to fill the static taskExecutor; it is null until
        // then and the execute call below would throw.
        context = new ClassPathXmlApplicationContext("storm-spring.xml");
        //初始化数据队列
        ZmqQueue.getInstance();
        // The server blocks inside ZMQ.proxy, so it runs on the executor and open returns at once.
        taskExecutor.execute(new ZMQTaskServer());
    }

    @Override
    public void nextTuple() {
        Values msg = null;
        try {
            while ((msg = ZmqQueue.getMsg()) != null) collector.emit(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer outputFieldsDeclarer) {
        // The field order matches the Values the worker builds: key is the vehicle id, and value
        // is the StreamData wrapping the raw payload.
        outputFieldsDeclarer.declare(new Fields("key", "value"));
    }

    /**
     * Zmq服务线程
     */
    class ZMQTaskServer implements Runnable {
        @Override
        public void run() {
            // The same context is shared with the worker, because inproc endpoints connect only
            // within one context.
            ZMQ.Context ctx = ZMQ.context(3);
            ZMQ.Socket frontend = ctx.socket(ZMQ.ROUTER);
            frontend.bind("tcp://*:" + port);
            ZMQ.Socket backend = ctx.socket(ZMQ.DEALER);
            // The inproc name is bound before the worker is started, so the worker's connect finds
            // the endpoint.
            backend.bind("inproc://" + inproc);
            for (int i = 0; i < 1; i ++) {
                taskExecutor.execute(new ZMQServerWork(ctx, inproc)); //注意线程不要太多
            }
            //延迟更新缓存
            taskExecutor.execute(new SubShanxi());
            logger.info("ZMQ Server start!");
            // Blocks while forwarding frames in both directions; ctx.term is reached only if the
            // proxy returns.
            ZMQ.proxy(frontend, backend, null);
            ctx.term();
        }
    }

    /**
     * Zmq服务客户端
     */
    public class ZMQServerWork implements Runnable {
        private ZMQ.Context ctx;
        private String inproc;
        public ZMQServerWork(ZMQ.Context ctx, String inproc) {
            this.ctx = ctx;
            this.inproc = inproc;
        }
        @Override
        public void run() {
            ZMQ.Socket worker = ctx.socket(ZMQ.DEALER);
            worker.connect("inproc://" + inproc);
            ZMsg msg = null;
            while (true) {
                msg = ZMsg.recvMsg(worker);
                if (msg == null) {
                    break;
                }
                // The ROUTER prepends the sender's identity frame, so the first pop is the address
                // and the second is the payload.
                ZFrame address = msg.pop();
                ZFrame content = msg.pop();
                String deviceStr = null;
                try {
                    if (content != null) {
                        // Parses the payload twice, as a ZMQMessage and then its deviceStr as a
                        // Device. The tuple still carries the original bytes, so vehicle v1 yields
                        // (v1, StreamData(bytes)).
                        ZMQMessage zmqMessage = JSON.parseObject(content.getData(), ZMQMessage.class);
                        deviceStr = zmqMessage.getDeviceStr();
                        Device device = JSON.parseObject(deviceStr, Device.class);
                        ZmqQueue.pubMsg(new Values(device.getVehicleId(), new StreamData(content.getData())));
                    }
                } catch (Exception e) {
                    // Any parse failure, including a null device, drops the message after logging
                    // deviceStr, which is still null if the first parse failed.
                    logger.error("数据源异常" + JSON.toJSONString(deviceStr));
                }
                msg.destroy();
                if (address != null) {
                    address.destroy();
                }
                if (content != null) {
                    content.destroy();
                }
            }
        }
    }

    class SubShanxi implements Runnable {
        @Override
        public void run() {
            //shanxi订阅
            ZMQ.Socket subscriber;
            ZMQ.Context ctx = ZMQ.context(1);
            subscriber = ctx.socket(ZMQ.SUB);
            subscriber.connect(maintenance);
            // SUB filtering matches by prefix, so every message whose bytes start with shanxi is
            // received.
            subscriber.subscribe("shanxi".getBytes());
            byte[] bytes;
            while (true) {
                try {
                    logger.info("获取数据前");
                    if ((bytes = subscriber.recv()) != null) {
                        String data = new String(bytes);
                        logger.info(data);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A bare topic frame equal to shanxi carries no data and is skipped; any
                        // other text goes to the cache update after a 100 ms pause.
                        if (! data.equals("shanxi")) {
                            CacheDataUtil.updatePassengercar(data);
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop continues, so this thread never ends.
                    logger.error("内存数据维护异常");
                }
            }
        }
    }

    public void setInproc(String inproc) {
        this.inproc = inproc;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public static DataMaintenanceService getDataMaintenanceService() {
        return dataMaintenanceService;
    }

    public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService) {
        RouterSpout.dataMaintenanceService = dataMaintenanceService;
    }

    public static ThreadPoolTaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public static void setTaskExecutor(ThreadPoolTaskExecutor taskExecutor) {
        RouterSpout.taskExecutor = taskExecutor;
    }

}
