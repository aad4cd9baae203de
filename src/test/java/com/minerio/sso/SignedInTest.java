package com.minerio.sso;

import com.minerio.sso.config.Config;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import redis.clients.jedis.Jedis;

/** Each test starts with account 1001 signed in at the platform and no TOKEN_1001 in Redis. */
@SpringJUnitConfig(TestContext.class)
abstract class SignedInTest {

	@Autowired
	Config config;
	Jedis redis;
	String token;

	@BeforeEach
	void signIn() {
		redis = new Jedis(URI.create(config.getRedisUrl()));
		redis.del("TOKEN_1001");
		token = TestContext.signIn("13800000001", "pass1001");
	}

	@AfterEach
	void close() {
		TestContext.validAccountIds.clear();
		redis.close();
	}

	static MockHttpServletRequest withToken(String token) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("ACCESSTOKEN", token);
		return request;
	}
}
