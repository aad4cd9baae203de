package com.minerio.sso;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minerio.sso.interceptor.AccessTokenInterceptor;
import com.minerio.sso.utils.RedisPoolUtil;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

/** What the context starts or the application registers: the interceptor, the logout listener and the heartbeat. */
class ContextTest extends SignedInTest {

	@Autowired
	AccessTokenInterceptor interceptor;
	@Autowired
	HeartBeat heartBeat;

	@Test
	void interceptorLetsInAValidTokenOnly() throws Exception {
		MockHttpServletRequest request = withToken(token);
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		assertEquals("1001", request.getAttribute("ACCOUNT_ID"));
		assertEquals("http://localhost:8080", request.getAttribute("appUrl"));
		assertEquals(token, redis.get("TOKEN_1001"));

		request = withToken("unknown");
		assertFalse(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		assertNull(request.getAttribute("ACCOUNT_ID"));
		assertFalse(interceptor.preHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null));
	}

	@Test
	void logoutFromThePlatformDeletesTheKeptTokenOnly() throws Exception {
		redis.set("TOKEN_1001", token);
		for (int wait = 0; wait < 100 && redis.pubsubNumSub("SSO-LOGOUT").get("SSO-LOGOUT").equals("0"); wait++) {
			Thread.sleep(50);
		}
		TestContext.clearedAccountIds.clear();
		redis.publish("SSO-LOGOUT", "not json");
		redis.publish("SSO-LOGOUT", "{\"accountId\":\"1001\",\"token\":\"another\"}");
		redis.publish("SSO-LOGOUT", "{\"accountId\":\"1001\",\"token\":\"" + token + "\"}");
		for (int wait = 0; wait < 100 && redis.exists("TOKEN_1001"); wait++) {
			Thread.sleep(50);
		}
		assertFalse(redis.exists("TOKEN_1001"));
		for (int wait = 0; wait < 100 && TestContext.clearedAccountIds.isEmpty(); wait++) {
			Thread.sleep(50);
		}
		assertEquals(Collections.singletonList("1001"), TestContext.clearedAccountIds);
	}

	@Test
	void heartBeatRenewsAndPublishesEachValidAccount() throws Exception {
		redis.setex("TOKEN_1001", 100, token);
		TestContext.validAccountIds.add("1001");
		BlockingQueue<String> messages = new LinkedBlockingQueue<>();
		CountDownLatch subscribed = new CountDownLatch(1);
		JedisPubSub listener = new JedisPubSub() {
			@Override
			public void onSubscribe(String channel, int subscribedChannels) {
				subscribed.countDown();
			}

			@Override
			public void onMessage(String channel, String message) {
				messages.add(message);
			}
		};
		Jedis subscriber = new Jedis(URI.create(config.getRedisUrl()));
		new Thread(() -> subscriber.subscribe(listener, "SSO-HEARTBEAT")).start();
		assertTrue(subscribed.await(5, TimeUnit.SECONDS));
		heartBeat.heartBeat();
		JSONObject message = JSON.parseObject(messages.poll(5, TimeUnit.SECONDS));
		listener.unsubscribe();
		assertEquals("1001", message.getString("accountId"));
		assertEquals("demo", message.getString("appKey"));
		assertEquals(token, message.getString("token"));
		assertTrue(redis.ttl("TOKEN_1001") > 2090);
	}

	@Test
	void poolFromHostPortDatabaseAndPassword() {
		try (JedisPool pool = RedisPoolUtil.getJedisPool("localhost", 6379, 1, null);
				Jedis jedis = RedisPoolUtil.getJedis(pool)) {
			jedis.set("TOKEN_1001", token);
			assertEquals(token, redis.get("TOKEN_1001"));
		}
	}
}
