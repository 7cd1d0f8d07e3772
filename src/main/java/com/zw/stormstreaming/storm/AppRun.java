/*
 * Submits the injected Storm TopologyBuilder either to an in-process LocalCluster or to a cluster
 * through StormSubmitter. runner() uses a fresh Config and the fixed name "test". runner(String)
 * writes its argument into the shared StormProps as the topology name, then copies the worker
 * count and three buffer sizes from StormProps into the Config before submitting. Local submission
 * logs any exception and swallows it, while cluster submission lets Storm's checked exceptions
 * reach the caller.
 */
package com.zw.stormstreaming.storm;

import com.zw.stormstreaming.storm.props.StormProps;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.storm.Config;
import org.apache.storm.LocalCluster;
import org.apache.storm.StormSubmitter;
import org.apache.storm.generated.AlreadyAliveException;
import org.apache.storm.generated.AuthorizationException;
import org.apache.storm.generated.InvalidTopologyException;
import org.apache.storm.topology.TopologyBuilder;
import org.springframework.stereotype.Service;

/**
 * 
 * @Description: 程序运行类
 */
@Service
public class AppRun {

    private static Logger logger = LogManager.getLogger(AppRun.class);

    /**
     * Shared Spring bean that holds the cluster name, worker count and buffer sizes.
     * runner(String) changes its topology name.
     */
    @Resource
    private StormProps stormProps;

    /**
     * The topology wiring comes from this injected builder. createTopology is called on it at
     * submit time, so it must be fully configured before runner is called.
     */
    @Resource
    private TopologyBuilder topologyBuilder;

    /**
     * 运行程序
     * 
     * @throws AlreadyAliveException
     * @throws AuthorizationException
     * @throws InvalidTopologyException
     */
    public void runner() throws InvalidTopologyException, AuthorizationException, AlreadyAliveException {
        // 创建配置文件对象
        Config config = new Config();
        // 本地提交任务，参数: 任务名称、topology对象、配置文件对象
        localSubmit("test", topologyBuilder, config);
    }

    /**
     * 远程提交Run
     * @param arg
     * @throws InvalidTopologyException
     * @throws AuthorizationException
     * @throws AlreadyAliveException
     */
    public void runner(String arg) throws InvalidTopologyException, AuthorizationException, AlreadyAliveException {
        // 创建配置文件对象
    	Config config = new Config();
        // 客户端提交任务，参数: 任务名称、topology对象、配置文件对象
    	stormProps.setTopologyName(arg);
    	// The name must be stored first because remoteSubmit reads it back from stormProps.
    	// Because the bean is shared, any other reader of stormProps afterwards also sees the new
    	// name.
    	remoteSubmit(stormProps, topologyBuilder, config);
    }


    /**
     * 集群模式运行
     * 
     * @param stormProps
     * @param builder
     * @param conf
     * @throws AuthorizationException
     * @throws AlreadyAliveException
     * @throws InvalidTopologyException
     */
    private static void remoteSubmit(StormProps stormProps, TopologyBuilder builder, Config conf)
            throws InvalidTopologyException, AuthorizationException, AlreadyAliveException {
        // Copies tuning values from StormProps into the Config under Storm's configuration keys,
        // with the values passed as the getters return them.
        logger.info("集群模式");
        // 设置几个工作进程（每个进程每个Component都执行一个线程）
        conf.setNumWorkers(stormProps.getTopologyWorkers());
        // 向所有组件提供的所有消息传输队列所使用的内存字节数
        conf.put("topology.transfer.buffer.size", stormProps.getTopologyTransferBufferSize());
        // 单个组件传输队列缓存数量
        conf.put("topology.executor.receive.buffer.size", stormProps.getTopologyExecutorReceiveBufferSize());
        // 单个组件向下个接收队列发送队列缓存数量
        conf.put("topology.executor.send.buffer.size", stormProps.getTopologyExecutorSendBufferSize());
        // Submission fails with InvalidTopologyException, AuthorizationException or
        // AlreadyAliveException, for example when a topology with this name is already running,
        // and that exception propagates out of runner(String).
        StormSubmitter.submitTopology(stormProps.getTopologyName(), conf, builder.createTopology());
    }

    /**
     * 本地模式运行
     * 
     * @param name
     * @param builder
     * @param conf
     */
    private static void localSubmit(String name, TopologyBuilder builder, Config conf) {
        // 设置调试模式
        conf.setDebug(true);
        // 设置最大并发线程数
        conf.setMaxTaskParallelism(1);
        // Creating the LocalCluster happens inside the try block as well, so a failure while
        // starting it is only logged and runner() still returns normally.
        try {
        // 创建本地集群对象
        LocalCluster cluster = new LocalCluster();
        // 提交Topology
        cluster.submitTopology(name, conf, builder.createTopology());
        } catch (Exception e) {
            logger.error("本地模式提交失败", e);
        }
    }

}
