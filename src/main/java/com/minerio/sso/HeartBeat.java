/*
 * Every ten minutes (second 0 of each tenth minute, per the Spring cron), takes the account IDs
 * that the SsoService bean reports as valid. It calls SsoManager.heartBeat on each one, which
 * resets that account's Redis token expiry and publishes a heartbeat message.
 */
package com.minerio.sso;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class HeartBeat {

	private static final Logger logger = LoggerFactory.getLogger(SsoManager.class);
	
	@Autowired
	SsoManager ssoManager;
	@Autowired
	SsoService ssoService;
	
	/**
	 * 定时任务循环执行的频率，可以根据实际需要调整
	 */
	@Scheduled(cron = "0 0/10 * * * ?")
	public void heartBeat() {
		if(ssoService==null) {
			logger.error("ssoService 注入失败！！！");
		}
		Set<String> keys = ssoService.getVaildAccountIds();
		logger.info("当前在线用户数："+keys.size());
		// An empty set logs zero and sends nothing.
		for (String key : keys) {
			logger.info("心跳SSO_ACCOUNTID："+ key);
			ssoManager.heartBeat(key);
		}
	}
}
