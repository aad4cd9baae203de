package com.minerio.sso;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minerio.sso.exception.AccountExistsException;
import com.minerio.sso.exception.AccountUnavailableException;
import com.minerio.sso.exception.SsoCodeErrorException;
import com.minerio.sso.exception.SsoPasswordErrorException;
import com.minerio.sso.exception.SsoSystemException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

class SsoManagerTest extends SignedInTest {

	private static final String SSO_TOKEN = "E102C30BB6BAFB457BA993B0FB704FEF";

	@Autowired
	SsoManager ssoManager;

	private SSOAccount account(String accountId, String customerId, String product) {
		SSOAccount account = new SSOAccount();
		account.setAccountId(accountId);
		account.setCustomerId(customerId);
		account.setProduct(product);
		return account;
	}

	@Test
	void settingsOfTheEnvironmentNamedInApplicationProperties() {
		assertEquals("redis://localhost:6379/1", config.getRedisUrl());
		assertEquals("http://localhost:8090", config.getSsoServerHost());
		assertEquals("demo", config.getAppKey());
	}

	@Test
	void signedInAccountFromCookieThenHeaderThenAccessToken() {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie(SSO_TOKEN, token));
		request.addHeader(SSO_TOKEN, "unknown");
		JSONObject account = JSON.parseObject(ssoManager.getSsoAccountId(request));
		System.setErr(err);
		assertTrue(log.toString().contains("[GET-TOKEN-FROM-COOKIE]"));
		assertFalse(log.toString().contains(token));
		assertEquals("1001", account.getString("accountId"));
		assertEquals("c01", account.getString("customerId"));
		assertEquals(token, redis.get("TOKEN_1001"));
		assertTrue(redis.ttl("TOKEN_1001") > 2090);

		request = new MockHttpServletRequest();
		request.addHeader(SSO_TOKEN, token);
		request.addHeader("ACCESSTOKEN", "unknown");
		assertEquals("1001", JSON.parseObject(ssoManager.getSsoAccountId(request)).getString("accountId"));

		redis.del("TOKEN_1001");
		assertEquals("1001", JSON.parseObject(ssoManager.getSsoAccountId(withToken(token))).getString("accountId"));
		assertEquals(token, redis.get("TOKEN_1001"));
	}

	@Test
	void unknownTokenSignsNobodyIn() {
		assertNull(JSON.parseObject(ssoManager.getSsoAccountId(withToken("unknown"))).getString("accountId"));
		assertNull(ssoManager.checkToken("unknown").getString("accountId"));
		assertFalse(redis.exists("TOKEN_1001"));
	}

	@Test
	void signedInAccountForPhoneSendsClientType() {
		JSONObject account = JSON.parseObject(ssoManager.getSsoAccountIdForPhone(withToken(token), "android"));
		assertEquals("1001", account.getString("accountId"));
		assertEquals("android", account.getString("clientType"));
		assertEquals(token, redis.get("TOKEN_1001"));
	}

	@Test
	void checkTokenReturnsThePlatformsData() {
		JSONObject data = ssoManager.checkToken(token);
		assertEquals("1001", data.getString("accountId"));
		assertEquals("http://localhost:8080", data.getString("appUrl"));
		assertNull(data.getString("clientType"));
		assertEquals("ios", ssoManager.checkToken(token, "ios").getString("clientType"));
	}

	@Test
	void checkAccountBeforeAddingIt() throws Exception {
		MockHttpServletRequest request = withToken(token);
		Map<String, Object> account = ssoManager.checkAccount("c01", "13800000002", request);
		assertEquals("1002", account.get("accountId"));
		assertNull(ssoManager.checkAccount("c01", "13999999999", request));
		assertThrows(AccountUnavailableException.class, () -> ssoManager.checkAccount("c02", "13800000003", request));
		assertThrows(AccountExistsException.class, () -> ssoManager.checkAccount("c01", "13800000001", request));
	}

	@Test
	void addAccountThenDeleteItFromThisApplication() throws Exception {
		MockHttpServletRequest request = withToken(token);
		SSOAccount added = ssoManager.addAccount(account("1002", "c01", "demo"), request);
		assertEquals("1002", added.getAccountId());
		assertEquals("crm,demo", added.getProduct());
		assertThrows(AccountExistsException.class, () -> ssoManager.checkAccount("c01", "13800000002", request));
		AccountExistsException exists = assertThrows(AccountExistsException.class,
				() -> ssoManager.addAccount(account("1002", "c01", "demo"), request));
		assertEquals("account already belongs to demo", exists.getMessage());

		ssoManager.deleteAccount(request, account("1002", "c01", "demo"));
		assertEquals("crm", ssoManager.checkAccount("c01", "13800000002", request).get("product"));
	}

	@Test
	void addAccountAnswersOfThePlatform() {
		MockHttpServletRequest request = withToken(token);
		assertThrows(TokenErrorException.class, () -> ssoManager.addAccount(account("1002", "c01", "demo"), withToken("unknown")));
		assertDoesNotThrow(() -> assertNull(ssoManager.addAccount(account("9999", "c01", "demo"), request)));
		assertThrows(AccountUnavailableException.class, () -> ssoManager.addAccount(account("1003", "c02", "demo"), request));
	}

	@Test
	void modifyAccount() throws Exception {
		MockHttpServletRequest request = withToken(token);
		SSOAccount modified = ssoManager.modifyAccount(account("1002", "c03", "crm,report"), request);
		assertEquals("c03", modified.getCustomerId());
		assertEquals("crm,report", modified.getProduct());
		assertEquals("c03", ssoManager.checkAccount("c03", "13800000002", request).get("customerId"));
		ssoManager.modifyAccount(account("1002", "c01", "crm"), request);
		assertThrows(TokenErrorException.class, () -> ssoManager.modifyAccount(account("1002", "c01", "crm"), withToken("unknown")));
	}

	@Test
	void deleteAccountAnswersOfThePlatform() {
		assertThrows(TokenErrorException.class, () -> ssoManager.deleteAccount(withToken("unknown"), account("1002", "c01", "demo")));
		SsoSystemException failed = assertThrows(SsoSystemException.class,
				() -> ssoManager.deleteAccount(withToken(token), account("9999", "c01", "demo")));
		assertEquals("account not found", failed.getMessage());
	}

	@Test
	void changeAndValidatePassword() throws Exception {
		String token = TestContext.signIn("13800000004", "pass1004");
		MockHttpServletRequest request = withToken(token);
		assertThrows(SsoPasswordErrorException.class, () -> ssoManager.changePassword("1004", "wrong", "new1004", request));
		ssoManager.validatePassword(request, "1004", "pass1004");
		ssoManager.changePassword("1004", "pass1004", "new1004", request);
		assertThrows(SsoPasswordErrorException.class, () -> ssoManager.validatePassword(request, "1004", "pass1004"));
		ssoManager.validatePassword(request, "1004", "new1004");
		ssoManager.changePassword("1004", "new1004", "pass1004", request);

		assertThrows(TokenErrorException.class, () -> ssoManager.changePassword("1004", "pass1004", "x", withToken("unknown")));
		assertThrows(TokenErrorException.class, () -> ssoManager.validatePassword(withToken("unknown"), "1004", "pass1004"));
		assertThrows(SsoSystemException.class, () -> ssoManager.changePassword("9999", "a", "b", request));
		assertThrows(SsoSystemException.class, () -> ssoManager.validatePassword(request, "9999", "a"));
	}

	@Test
	void changeLoginPhoneWithTheCodeSentToIt() throws Exception {
		String token = TestContext.signIn("13800000005", "pass1005");
		MockHttpServletRequest request = withToken(token);
		String phone = "1370000" + System.nanoTime() % 10000;
		assertThrows(AccountExistsException.class, () -> ssoManager.sendCode(request, "13800000001"));
		assertThrows(TokenErrorException.class, () -> ssoManager.sendCode(withToken("unknown"), phone));
		ssoManager.sendCode(request, phone);
		String code = TestContext.code(phone);
		assertNotNull(code);
		assertThrows(SsoCodeErrorException.class, () -> ssoManager.changeAccount(request, "1005", phone, "wrong"));
		ssoManager.changeAccount(request, "1005", phone, code);
		assertNotNull(TestContext.signIn(phone, "pass1005"));
		assertThrows(AccountExistsException.class, () -> ssoManager.changeAccount(request, "1005", "13800000001", code));
		assertThrows(SsoSystemException.class, () -> ssoManager.sendCode(request, ""));
	}

	@Test
	void logOutHereEndsTheTokenAtThePlatform() {
		MockHttpServletRequest request = withToken(token);
		ssoManager.getSsoAccountId(request);
		assertTrue(redis.exists("TOKEN_1001"));
		ssoManager.logOut("1001", request);
		assertFalse(redis.exists("TOKEN_1001"));
		assertNull(ssoManager.checkToken(token).getString("accountId"));
	}
}
