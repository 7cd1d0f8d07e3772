/*
 * Spout that emits no tuples and only hosts a background job. open loads the Spring context, then
 * runs a SubFenceManager on the static executor, passing it the static DataMaintenanceService and
 * the maintenance endpoint.
 */
package com.zw.stormstreaming.storm.spout;

import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.zmq.SubFenceManager;

import java.util.Map;

import org.apache.storm.spout.SpoutOutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichSpout;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class StaticDataSpout extends BaseRichSpout {

    private static ThreadPoolTaskExecutor taskExecutor;

    private static DataMaintenanceService dataMaintenanceService;

    /**
     * Passed unchanged to SubFenceManager; it must be set before open, because open reads it.
     */
    public String maintenance;

    public static ApplicationContext context;

    @Override
    public void open(Map map, TopologyContext topologyContext, SpoutOutputCollector spoutOutputCollector) {
        // Context load must set the static executor and service before their use below, else
        // NullPointerException.
        context = new ClassPathXmlApplicationContext("storm-spring.xml");
        taskExecutor.execute(new SubFenceManager(dataMaintenanceService, maintenance));
    }

    /**
     * Left empty, so each call Storm makes returns immediately with nothing emitted.
     */
    @Override
    public void nextTuple() {

    }

    /**
     * No fields or streams are declared, so no bolt can subscribe to this spout.
     */
    @Override
    public void declareOutputFields(OutputFieldsDeclarer outputFieldsDeclarer) {

    }

    public static ThreadPoolTaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * The static setters give a bean definition a way to fill the fields shared by every instance
     * in the JVM.
     */
    public static void setTaskExecutor(ThreadPoolTaskExecutor taskExecutor) {
        StaticDataSpout.taskExecutor = taskExecutor;
    }

    public static DataMaintenanceService getDataMaintenanceService() {
        return dataMaintenanceService;
    }

    public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService) {
        StaticDataSpout.dataMaintenanceService = dataMaintenanceService;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }
}
