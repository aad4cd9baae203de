package com.minerio.sso;

import com.alibaba.fastjson.JSON;
import com.minerio.sso.interceptor.AccessTokenInterceptor;
import com.minerio.sso.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The application's part in the tests: scans the library, holds an SsoService and the interceptor,
 * and starts the SSO platform's stand-in (stubs/SsoPlatform.java) once for all tests.
 */
@Configuration
@ComponentScan("com.minerio.sso")
public class TestContext {

	static final String HOST = "http://localhost:8090";
	static final Set<String> validAccountIds = ConcurrentHashMap.newKeySet();
	static final List<String> clearedAccountIds = new CopyOnWriteArrayList<>();
	private static final Map<String, String> codes = new ConcurrentHashMap<>();

	static {
		try {
			Process platform = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"stubs/SsoPlatform.java").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(platform::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(platform.getInputStream()));
			String started = out.readLine();
			System.out.println("[platform] " + started);
			if (started == null || !started.contains("listening")) {
				throw new IllegalStateException("the SSO platform's stand-in did not start");
			}
			Thread reader = new Thread(() -> {
				try {
					for (String line; (line = out.readLine()) != null;) {
						System.out.println("[platform] " + line);
						String[] words = line.split(" ");
						if (words[0].equals("code")) {
							codes.put(words[1], words[2]);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Bean
	public SsoService ssoService() {
		return new SsoService() {
			@Override
			public Set<String> getVaildAccountIds() {
				return validAccountIds;
			}

			@Override
			public boolean clearAccessToken(String ssoAccountId) {
				return clearedAccountIds.add(ssoAccountId);
			}
		};
	}

	@Bean
	public AccessTokenInterceptor accessTokenInterceptor() {
		return new AccessTokenInterceptor();
	}

	/** Signs in at the stand-in, as a user would on the platform's page, and returns the token. */
	static String signIn(String loginName, String password) {
		Map<String, Object> params = new HashMap<>();
		params.put("loginName", loginName);
		params.put("password", password);
		String reply = HttpUtil.httpsPost(HOST + "/usercenter/SSOController/login", params, null, "UTF-8");
		return JSON.parseObject(reply).getJSONObject("result").getJSONObject("data").getString("token");
	}

	/** The last code that the stand-in sent to the phone. */
	static String code(String phone) throws InterruptedException {
		for (int wait = 0; wait < 100 && !codes.containsKey(phone); wait++) {
			Thread.sleep(50);
		}
		return codes.remove(phone);
	}
}
