/*
 * Publishes a StaticDataSpout bean, giving it the shared zmqConfig.maintenance value and recording
 * the spout id and a configured parallelism hint on the SpoutBuilder base for topology wiring.
 */
package com.zw.stormstreaming.storm.spout.builder;

import com.zw.stormstreaming.storm.spout.StaticDataSpout;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class StaticDataSpoutBuilder extends SpoutBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    @Value("${zmqConfig.maintenance}")
    private String maintenance;

    @Value("${storm.props.spout.statcSpout.parallelismHint}")
    private Integer taskNum;

    @Override
    @Bean(name = "staticDataSpout")
    StaticDataSpout buildSpout(){
        super.setId("staticDataSpout");
        // The task count comes from the storm.props.spout.statcSpout.parallelismHint property, so
        // changing the number of spout executors needs no code change.
        super.setParallelismHint(taskNum);

        StaticDataSpout staticDataSpout = new StaticDataSpout();
        staticDataSpout.setMaintenance(maintenance);

        return staticDataSpout;
    }
}
