/*
 * Builds Jedis connection pools from either explicit parts or one URI, and lends connections from
 * a pool. Both factories share the settings from poolConfig(). Each call creates a new pool, so
 * callers must keep and reuse the pool they get.
 */
package com.minerio.sso.utils;

import java.net.URI;
import java.net.URISyntaxException;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisPoolUtil {

	private static final int MAXTOTAL = 30;
    private static final boolean TESTONBORROW = true;
    private static final boolean TESTONRETURN = true;
    private static final int MAXIDLE = 100;
    private static final long MAXWAITMILLIS = 10000;
    private static final int TIMEOUT = 10000;
    
    /**
     * 功能描述：防止外部实例化
     */
    protected RedisPoolUtil () {}
    
    /**
     * 功能描述：Jedis连接池
     * 
     * @param host
     * @param port
     * @param db
     * @param password
     * @return
     */
    public static JedisPool getJedisPool(String host, int port, int db, String password) {
    	// The timeout argument here is 0, unlike TIMEOUT of 10000 ms in the URI variant.
    	return new JedisPool(poolConfig(), host, port, 0 , password, db);
    }
    
    /**
     * 功能描述：根据URI获取jedispool
     * 
     * @param uri
     * @return
     * @throws URISyntaxException
     */
    public static JedisPool getJedisPool(String uri) throws URISyntaxException {
    	// Host, port, password and database are taken from the URI; a malformed string throws
    	// URISyntaxException.
    	return new JedisPool(poolConfig(), new URI(uri), TIMEOUT);
    }
    
    /**
     * 功能描述：获取连接对象
     * 
     * @param jedisPool
     * @return
     */
    public static Jedis getJedis(JedisPool jedisPool) {
    	// Each Jedis borrowed here holds a pool slot until the caller closes it; MAXTOTAL caps
    	// borrowed connections at 30.
    	return jedisPool.getResource();
    }
    
    /**
     * 功能描述：创建连接池配置
     * 
     * @return
     */
    public static JedisPoolConfig poolConfig() {
    	// A fresh config per call, so changing one pool's settings never affects another pool.
    	JedisPoolConfig poolConfig = new JedisPoolConfig();
    	poolConfig.setMaxIdle(MAXIDLE);
    	poolConfig.setMaxTotal(MAXTOTAL);
    	poolConfig.setMaxWaitMillis(MAXWAITMILLIS);
    	// Borrowed and returned connections are validated first, so broken ones are not handed
    	// out.
    	poolConfig.setTestOnBorrow(TESTONBORROW);
    	poolConfig.setTestOnReturn(TESTONRETURN);
    	
    	return poolConfig;
    }
}
