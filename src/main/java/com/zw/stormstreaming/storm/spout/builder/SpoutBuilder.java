package com.zw.stormstreaming.storm.spout.builder;

import org.apache.storm.topology.IComponent;

/**
 * Base for spout factories: a subclass fills in id and parallelism hint while building the spout,
 * so read them only after buildSpout() has run.
 */
public abstract class SpoutBuilder {

    /**
     * This stays 1 when a subclass sets no hint.
     */
    private Integer parallelismHint = 1;

    /**
     * This is null until a subclass sets it.
     */
    private String id;

    abstract IComponent buildSpout();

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
