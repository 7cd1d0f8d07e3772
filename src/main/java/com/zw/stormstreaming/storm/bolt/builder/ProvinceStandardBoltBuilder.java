/*
 * Spring configuration whose bean method creates a ProvinceStandardBolt carrying the t809.connect
 * value and records its id and the provinceStandardBolt parallelism hint.
 */
package com.zw.stormstreaming.storm.bolt.builder;

import com.zw.stormstreaming.storm.bolt.ProvinceStandardBolt;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProvinceStandardBoltBuilder extends BoltBuilder implements Serializable {

    @Value("${storm.props.bolt.provinceStandardBolt.parallelismHint}")
    private Integer taskNum;

    @Value("${t809.connect}")
    private String t809Connect = null;

    /**
     * The bean is registered as shanXiBolt while the id recorded for the topology is
     * provinceStandardBolt, so each kind of lookup needs its own string.
     */
    @Override
    @Bean(name = "shanXiBolt")
    public ProvinceStandardBolt buildBolt() {
        super.setId("provinceStandardBolt");
        super.setParallelismHint(taskNum);
        ProvinceStandardBolt provinceStandardBolt = new ProvinceStandardBolt();
        provinceStandardBolt.setT809Connect(t809Connect);
        return provinceStandardBolt;
    }

}
