/*
 * Base for Spring configuration classes that each create one Storm component and record its
 * topology id and parallelism hint here.
 */
package com.zw.stormstreaming.storm.bolt.builder;

import org.apache.storm.topology.IComponent;

public abstract class BoltBuilder {

    /**
     * Stays 1 unless a subclass's buildBolt overwrites it, so the getters reflect a builder only
     * after buildBolt has run.
     */
    private Integer parallelismHint = 1;

    private String id;

    public BoltBuilder() {
    }

    public abstract IComponent buildBolt();

    public Integer getParallelismHint() {
        return parallelismHint;
    }

    public String getId() {
        return id;
    }

    public void setParallelismHint(Integer parallelismHint) {
        this.parallelismHint = parallelismHint;
    }

    public void setId(String id) {
        this.id = id;
    }
}
