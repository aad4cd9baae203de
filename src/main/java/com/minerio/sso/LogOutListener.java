/*
 * Subscribes to the Redis channel SSO-LOGOUT and handles each logout notice. When the notice's
 * token matches the one cached for that account, it deletes the cached token and has SsoService
 * clear the account's access token. Once Spring has injected the beans, init hands them to a
 * second instance and subscribes that instance on a new thread, because Jedis subscribe blocks
 * until unsubscribed. onMessage then runs on that thread for every notice.
 */
package com.minerio.sso;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minerio.sso.config.Config;
import com.minerio.sso.utils.RedisPoolUtil;

import java.net.URISyntaxException;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

@Component
public class LogOutListener extends JedisPubSub {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	Config config;
	@Autowired
	SsoManager ssoManager;
	@Autowired
	SsoService ssoService;
	private final String SSO_LOGOUT = "SSO-LOGOUT";

	public LogOutListener(){
	}
	
	public LogOutListener(Config config, SsoManager ssoManager, SsoService ssoService){
		this.config = config;
		this.ssoManager = ssoManager;
		this.ssoService = ssoService;
	}
	
	/**
	 * 初始化jedisSubscriber实例
	 */
	@PostConstruct
	public void init(){
		if(ssoService==null) {
			logger.error("ssoService 注入失败！！！");
			System.out.println("ssoService 注入失败！！！");
		}
		logger.info(config.getAppKey()+"|"+config.getRedisUrl()+"|"+config.getSsoServerHost());
		System.out.println(config.getAppKey()+"|"+config.getRedisUrl()+"|"+config.getSsoServerHost());
		// This instance is built with new and so gets no injection, which is why the beans are
		// passed in explicitly.
		final LogOutListener listener = new LogOutListener(config,ssoManager,ssoService);
		try {
			final Jedis redisClient = RedisPoolUtil.getJedisPool(config.getRedisUrl()).getResource();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						redisClient.subscribe(listener, SSO_LOGOUT);
					} finally {
						// Returns the connection once subscribe ends, whether normally or by
						// exception.
						redisClient.close();
					}
				}
			}).start();
		} catch (URISyntaxException e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onMessage(String channel, String message) {
		logger.info(channel + "," + message);
		try {
			JSONObject json = JSON.parseObject(message);
			if(SSO_LOGOUT .equals(channel)) {
				// clearAccessToken runs only when the manager found and deleted a matching cached
				// token.
				if(ssoManager.logOut(json.getString("accountId"), json.getString("token"))) {
					logger.info("app-logout:"+json.getString("accountId"));
					boolean result = ssoService.clearAccessToken(json.getString("accountId"));
					logger.info("清除 ACCESSTOKEN:"+result);
				}
			}
		} catch (RuntimeException e) {
			// Catching here keeps a malformed message, such as non-JSON text or a null parse
			// result, from escaping onMessage and ending the subscription.
			logger.error(e.getMessage(), e);
		}
	}
}
