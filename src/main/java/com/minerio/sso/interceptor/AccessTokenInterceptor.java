/*
 * Gates each request on the ACCESSTOKEN header: SsoManager.checkToken resolves it to a JSON
 * object, and a present accountId lets the request through. The token is recorded in Redis under
 * that account. The account id and appUrl are exposed to handlers as request attributes.
 */
package com.minerio.sso.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.minerio.sso.SsoManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class AccessTokenInterceptor implements HandlerInterceptor {
	
	@Autowired
	SsoManager ssoManager;
	
	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		String token = request.getHeader("ACCESSTOKEN");
		// The token can be null when the header is absent; it is passed on as is.
		JSONObject ssoInfo = ssoManager.checkToken(token);
		String accountId = ssoInfo.getString("accountId");
		String appUrl = ssoInfo.getString("appUrl");
		// Only accountId decides the outcome; appUrl may still be null when access is granted.
		if(accountId != null) {
			//记录token，并把accountId、appUrl放入请求
			ssoManager.addTokenToRedis(accountId, token);
			// Controllers read the caller's identity from the ACCOUNT_ID attribute.
			request.setAttribute("ACCOUNT_ID", accountId);
			request.setAttribute("appUrl", appUrl);
			return true;
		} else {
			// Returning false stops the handler chain, and nothing is written to the response
			// here.
			return false;
		}
	}

	@Override
	public void postHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		// Prints the ACCOUNT_ID that preHandle stored, once per handled request.
		System.out.println(request.getAttribute("ACCOUNT_ID"));
	}

	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex)
			throws Exception {

	}

}
