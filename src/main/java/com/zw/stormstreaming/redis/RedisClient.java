package com.zw.stormstreaming.redis;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisSentinelPool;

/**
 * Redis access through the sentinels; one pool per JVM.
 */
public class RedisClient {

    private static Logger logger = LogManager.getLogger(RedisClient.class);

    /**
     * Name the sentinels monitor the master under.
     */
    public static final String MASTER_NAME = "mymaster";

    private static JedisSentinelPool pool;

    /**
     * Sets up the pool from "host:port,host:port" sentinels once per JVM; an empty password means
     * none. When no sentinel answers the error is logged and getJedis returns null.
     */
    public static synchronized void getInstance(String sentinels, String password) {
        // Later calls keep the first pool, whatever sentinels or password they pass.
        if (pool != null) {
            return;
        }
        Set<String> sentinelSet = new HashSet<>();
        // Spaces around entries are trimmed, and a repeated sentinel collapses into one set entry.
        for (String sentinel : sentinels.split(",")) {
            sentinelSet.add(sentinel.trim());
        }
        try {
            // The timeout is 2000 ms.
            pool = new JedisSentinelPool(MASTER_NAME, sentinelSet, new GenericObjectPoolConfig(), 2000,
                    password == null || password.isEmpty() ? null : password);
            logger.info("Redis连接池初始化成功:" + sentinels);
        } catch (Exception e) {
            // On failure pool stays null, so a later getInstance call tries again.
            logger.error("Redis连接池初始化失败:" + sentinels, e);
        }
    }

    /**
     * A pooled connection with database db selected, or null when Redis is not set up or cannot
     * be reached. The caller closes it.
     */
    public static Jedis getJedis(int db) {
        if (pool == null) {
            return null;
        }
        Jedis jedis = null;
        try {
            jedis = pool.getResource();
            jedis.select(db);
            return jedis;
        } catch (Exception e) {
            logger.error("获取Redis连接失败", e);
            // The connection goes back to the pool when select fails, so it does not leak.
            if (jedis != null) {
                jedis.close();
            }
            return null;
        }
    }

    /**
     * The value of key in database db, or null when it is absent or Redis cannot be reached.
     */
    public static String get(String key, int db) {
        Jedis jedis = getJedis(db);
        if (jedis == null) {
            return null;
        }
        try {
            return jedis.get(key);
        } finally {
            // The connection is returned even when get throws.
            jedis.close();
        }
    }
}
