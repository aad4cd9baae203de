package com.minerio.example;

import com.minerio.sso.SsoManager;
import com.minerio.sso.interceptor.AccessTokenInterceptor;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The application's part: scans the library, registers its interceptor and answers who is signed in.
 */
@SpringBootApplication(scanBasePackages = {"com.minerio.example", "com.minerio.sso"})
@RestController
public class ExampleApplication implements WebMvcConfigurer {

	@Autowired
	SsoManager ssoManager;
	@Autowired
	SignedInAccounts signedInAccounts;

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@Bean
	public AccessTokenInterceptor accessTokenInterceptor() {
		return new AccessTokenInterceptor();
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(accessTokenInterceptor()).addPathPatterns("/**");
	}

	@GetMapping("/account")
	public String account(HttpServletRequest request) {
		signedInAccounts.add((String) request.getAttribute("ACCOUNT_ID"));
		return ssoManager.getSsoAccountId(request);
	}
}
