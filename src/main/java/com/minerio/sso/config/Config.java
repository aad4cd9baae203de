/*
 * Holds the Redis URI, SSO host and app key that other beans read through its getters. The active
 * environment is settled once in a static block, before any instance exists. Each constructor call
 * then uses it as a suffix for lookup keys.
 */
package com.minerio.sso.config;

import com.minerio.sso.utils.PropertiesUtil;

import java.util.Arrays;

import org.springframework.stereotype.Component;

/**
 * 
 * SSO相关配置类（Redis连接地址、SSO服务的URL、SSO相关加密参数）
 *
 */
@Component
public class Config {

	private String redisUrl;
	private String ssoServerHost;
	private String appKey;

	/**sso服务 环境配置*/
	private static String ssoActive = "alpha";
	/**sso支持的环境*/
	private static String[] environment = {"alpha", "beta", "prod"};
	
	static {
		// Any value outside alpha, beta and prod becomes alpha, including a missing key, since
		// contains(null) is false for this list.
		ssoActive = PropertiesUtil.getProperties("application.properties", "ssoActive");
		if(!Arrays.asList(environment).contains(ssoActive)) {
			ssoActive = "alpha";//不是准确的环境参数 按照alpha环境处理
		}
	}
	
	public Config() {
		// With ssoActive set to beta, this reads key sso.redis.uri.beta.
		redisUrl = PropertiesUtil.getValue("sso.redis.uri." + ssoActive);
		ssoServerHost = PropertiesUtil.getValue("sso.hostname." + ssoActive);
		appKey = PropertiesUtil.getProperties("application.properties", "appKey");
	}

	public String getRedisUrl() {
		return redisUrl;
	}

	public void setRedisUrl(String redisUrl) {
		this.redisUrl = redisUrl;
	}

	public String getSsoServerHost() {
		return ssoServerHost;
	}

	public void setSsoServerHost(String ssoServerHost) {
		this.ssoServerHost = ssoServerHost;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
