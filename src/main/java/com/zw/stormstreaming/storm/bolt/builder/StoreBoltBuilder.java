/*
 * Spring configuration whose storeBolt bean is a plain StoreBolt. Building it records the id
 * storeBolt and the hint from the storeBolt parallelism property on the inherited fields.
 */
package com.zw.stormstreaming.storm.bolt.builder;

import com.zw.stormstreaming.storm.bolt.StoreBolt;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class StoreBoltBuilder extends BoltBuilder implements Serializable {

    @Value("${storm.props.bolt.storeBolt.parallelismHint}")
    private Integer taskNum;

    @Override
    @Bean(name = "storeBolt")
    public StoreBolt buildBolt() {
        super.setId("storeBolt");
        super.setParallelismHint(taskNum);
        return new StoreBolt();
    }

}
