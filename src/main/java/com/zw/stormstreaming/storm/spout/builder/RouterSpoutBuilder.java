/*
 * Reads the zmqConfig properties into fields and publishes a RouterSpout bean named
 * fenceRouterSpout, copying inproc, maintenance and port onto it. While building that bean it also
 * sets this builder's id to routerSpout through the SpoutBuilder base class, and the topology
 * configuration later reads that id to register the spout and wire bolts to it.
 */
package com.zw.stormstreaming.storm.spout.builder;

import com.zw.stormstreaming.storm.spout.RouterSpout;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RouterSpoutBuilder extends SpoutBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    @Value("${zmqConfig.inproc}")
    private String inproc;
    @Value("${zmqConfig.port}")
    private String port;
    @Value("${zmqConfig.identity}")
    private String identity;
    @Value("${zmqConfig.connect}")
    private String connect;
    @Value("${zmqConfig.maintenance}")
    private String maintenance;

    @Override
    @Bean(name= "fenceRouterSpout")
    public RouterSpout buildSpout() {
        //spout id填写
        super.setId("routerSpout");
        RouterSpout routerSpout = new RouterSpout();
        routerSpout.setInproc(inproc);
        routerSpout.setMaintenance(maintenance);
        routerSpout.setPort(port);
        return routerSpout;
    }

    /**
     * The setters let the injected property values be replaced in code, for example when the
     * builder is created without Spring.
     */
    public void setInproc(String inproc) {
        this.inproc = inproc;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getInproc() {
        return inproc;
    }

    public String getPort() {
        return port;
    }

    public String getIdentity() {
        return identity;
    }

    public String getConnect() {
        return connect;
    }

    public String getMaintenance() {
        return maintenance;
    }
}
