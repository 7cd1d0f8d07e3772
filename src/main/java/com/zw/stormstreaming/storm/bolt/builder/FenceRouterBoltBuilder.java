/*
 * Spring configuration that creates the fenceRouterBolt bean. buildBolt copies the Redis sentinel
 * list and password, the ZeroMQ connect address, the identity and the maintenance endpoint into a
 * new FenceRouterBolt. It also records the id and the fenceBolt parallelism hint on the inherited
 * fields. The setters and getters let the same values be supplied or read without Spring.
 */
package com.zw.stormstreaming.storm.bolt.builder;

import com.zw.stormstreaming.storm.bolt.FenceRouterBolt;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FenceRouterBoltBuilder extends BoltBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    @Value("${redis.sentinels}")
    private String redisSentinels = null;

    @Value("${redis.password}")
    private String redisPwd = null;

    @Value("${zmqConfig.connect}")
    private String zmqConnect = null;

    @Value("${zmqConfig.identity}")
    private String identity = null;

    @Value("${storm.props.bolt.fenceBolt.parallelismHint}")
    private Integer taskNum;

    @Value("${zmqConfig.maintenance}")
    private String maintenance = null;

    @Override
    @Bean(name = "fenceRouterBolt")
    public FenceRouterBolt buildBolt() {
        super.setId("fenceRouterBolt");
        // If the class is used without Spring and setTaskNum was never called, taskNum is null and
        // replaces the default hint of 1.
        super.setParallelismHint(taskNum);
        // The values are copied at build time, so a builder setter called afterwards does not
        // change a bolt that was already returned.
        FenceRouterBolt fenceRouterBolt = new FenceRouterBolt();
        fenceRouterBolt.setRedisSentinels(redisSentinels);
        fenceRouterBolt.setRedisPwd(redisPwd);
        fenceRouterBolt.setZmqConnect(zmqConnect);
        fenceRouterBolt.setIdentity(identity);
        fenceRouterBolt.setMaintenance(maintenance);
        return fenceRouterBolt;
    }

    /**
     * These setters allow configuration when the class is used without Spring; they must come
     * before buildBolt to take effect.
     */
    public void setRedisSentinels(String redisSentinels) {
        this.redisSentinels = redisSentinels;
    }

    public void setRedisPwd(String redisPwd) {
        this.redisPwd = redisPwd;
    }

    public void setZmqConnect(String zmqConnect) {
        this.zmqConnect = zmqConnect;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setTaskNum(Integer taskNum) {
        this.taskNum = taskNum;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getRedisSentinels() {
        return redisSentinels;
    }

    public String getRedisPwd() {
        return redisPwd;
    }

    public String getZmqConnect() {
        return zmqConnect;
    }

    public String getIdentity() {
        return identity;
    }

    public Integer getTaskNum() {
        return taskNum;
    }

    public String getMaintenance() {
        return maintenance;
    }

}
