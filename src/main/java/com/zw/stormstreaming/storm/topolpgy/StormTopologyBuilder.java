/*
 * Assembles the Storm topology from Spring-managed spout and bolt instances. Each instance is
 * paired with its builder bean, which supplies the component id and parallelism hint. The router
 * spout feeds the fence router and store bolts by key, and the fence router in turn feeds the
 * province standard bolt. The finished TopologyBuilder is published as the topologyBuilder bean.
 */
package com.zw.stormstreaming.storm.topolpgy;

import com.zw.stormstreaming.storm.bolt.FenceRouterBolt;
import com.zw.stormstreaming.storm.bolt.ProvinceStandardBolt;
import com.zw.stormstreaming.storm.bolt.StoreBolt;
import com.zw.stormstreaming.storm.bolt.builder.FenceRouterBoltBuilder;
import com.zw.stormstreaming.storm.bolt.builder.ProvinceStandardBoltBuilder;
import com.zw.stormstreaming.storm.bolt.builder.StoreBoltBuilder;
import com.zw.stormstreaming.storm.spout.RouterSpout;
import com.zw.stormstreaming.storm.spout.StaticDataSpout;
import com.zw.stormstreaming.storm.spout.builder.RouterSpoutBuilder;
import com.zw.stormstreaming.storm.spout.builder.StaticDataSpoutBuilder;

import org.apache.storm.topology.TopologyBuilder;
import org.apache.storm.tuple.Fields;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class StormTopologyBuilder {

    @Autowired
    private RouterSpoutBuilder routerSpoutBuilder;
    @Autowired
    private RouterSpout routerSpout;
    @Autowired
    private FenceRouterBoltBuilder fenceRouterBoltBuilder;
    @Autowired
    private FenceRouterBolt fenceRouterBolt;
    @Autowired
    private StoreBoltBuilder storeBoltBuilder;
    @Autowired
    private StoreBolt storeBolt;
    @Autowired
    private ProvinceStandardBoltBuilder provinceStandardBoltBuilder;
    @Autowired
    private ProvinceStandardBolt provinceStandardBolt;
    @Autowired
    private StaticDataSpoutBuilder staticDataSpoutBuilder;
    @Autowired
    private StaticDataSpout staticDataSpout;

    @Bean(name = "topologyBuilder")
    public TopologyBuilder buildTopology(){
        TopologyBuilder builder = new TopologyBuilder();

        // The ids read here are set inside each builder's bean method, and autowiring the spout
        // beans guarantees those methods have already run. The same id strings must match the ones
        // used in the groupings below.
        builder.setSpout(routerSpoutBuilder.getId(),routerSpout,routerSpoutBuilder.getParallelismHint());
        builder.setSpout(staticDataSpoutBuilder.getId(),staticDataSpout,staticDataSpoutBuilder.getParallelismHint());

        // Fields grouping on key sends every tuple with the same key value to the same fence
        // router task. The router spout's default stream must therefore declare a field named key,
        // or Storm rejects the topology at submission.
        builder.setBolt(fenceRouterBoltBuilder.getId(),fenceRouterBolt,fenceRouterBoltBuilder.getParallelismHint())
                .fieldsGrouping(routerSpoutBuilder.getId(),new Fields("key"));

        // The store bolt subscribes to the same stream independently, so each router tuple reaches
        // both bolts, again partitioned by key.
        builder.setBolt(storeBoltBuilder.getId(),storeBolt,storeBoltBuilder.getParallelismHint())
                .fieldsGrouping(routerSpoutBuilder.getId(),new Fields("key"));

        // Shuffle grouping spreads fence router output randomly and evenly across province
        // standard tasks, with no key affinity.
        builder.setBolt(provinceStandardBoltBuilder.getId(),provinceStandardBolt,provinceStandardBoltBuilder.getParallelismHint())
                .shuffleGrouping(fenceRouterBoltBuilder.getId());

        return builder;
    }
}
