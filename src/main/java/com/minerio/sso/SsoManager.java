/*
 * Acts as the client of an external SSO server: it finds the caller's token, calls the server's
 * HTTPS endpoints to check tokens and manage accounts and passwords, and caches one token per
 * account in Redis. Each token is stored under TOKEN_ plus the account ID and expires after 2100
 * seconds. Request-based calls find the token through getToken(request, id), which can fall back
 * to that Redis copy. The two getSsoAccountId methods store the token again, heartBeat and
 * refreshToken extend its life, and the logout methods delete it. Most account calls map the
 * reply's status string to a result, null or a checked exception.
 */
package com.minerio.sso;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minerio.sso.config.Config;
import com.minerio.sso.exception.AccountExistsException;
import com.minerio.sso.exception.AccountUnavailableException;
import com.minerio.sso.exception.SsoCodeErrorException;
import com.minerio.sso.exception.SsoPasswordErrorException;
import com.minerio.sso.exception.SsoSystemException;
import com.minerio.sso.utils.Constant;
import com.minerio.sso.utils.HttpUtil;
import com.minerio.sso.utils.RedisPoolUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Component //需要开发者注入到spring context以供使用
public class SsoManager {

	private static final Logger logger = LoggerFactory.getLogger(SsoManager.class);
	private final String PARAM_ACCOUNT_ID = "accountId";
	private final String PARAM_APP_KEY = "appKey";
	private final String TOKEN = "token";
	/**
	 * Keys take the form TOKEN_ plus the account ID, e.g. TOKEN_42 for account 42, and every Redis
	 * helper below builds them the same way.
	 */
	private final String TOKEN_KEY_PREFIX = "TOKEN_";
	/**
	 * 2100 is 35 minutes, so the ten-minute heartbeat resets an existing key's expiry long before
	 * it would lapse.
	 */
	private final int TIME_OUT = 2100; //单位秒

	/**
	 * Supplies the app key, SSO server host and Redis URL that the methods read; setConfig can
	 * replace it.
	 */
	@Autowired
	private Config config;

	/***************************************** getter、setter *****************************************/
	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}
	
	/**
	 * Looks for the token in this order: the cookie with the fixed name below, a header with that
	 * same name, the Redis copy for ssoAccountId when that ID is non-empty, then the ACCESSTOKEN
	 * header. The first non-empty value wins. With no such cookie or header and ID 42, for
	 * example, the result is the value of TOKEN_42. The result can still be empty or null when
	 * every source is empty.
	 */
	private String getToken(HttpServletRequest request, String ssoAccountId) {
		String token = "";
		Cookie[] cookies= request.getCookies();
		logger.info("COOKIES:"+(cookies == null ? 0 : cookies.length));
		if (cookies != null) {
			for (Cookie cookie:cookies) {
				//TODO 最好改为读配置
				if (cookie.getName().equals("E102C30BB6BAFB457BA993B0FB704FEF")) {
					token = cookie.getValue();
					logger.info("[GET-TOKEN-FROM-COOKIE]");
					break;
				}
			}
		}
		// Null and empty count alike here, so a cookie with an empty value still falls through to
		// the header.
		if(StringUtils.isEmpty(token)) {
			//cookie中没有时从HttpHead中取token
			token = request.getHeader("E102C30BB6BAFB457BA993B0FB704FEF");
			logger.info("[GET-TOKEN-FROM-HEAD]");
		}
		// Callers pass "" when no account is known, which skips the Redis step.
		if(StringUtils.isEmpty(token)&&!StringUtils.isEmpty(ssoAccountId)) {
			token = getToken(ssoAccountId);
			logger.info("[GET-TOKEN-FROM-REDIS]");
		}
		if(StringUtils.isEmpty(token)){
			token = request.getHeader("ACCESSTOKEN");
			logger.info("[GET-TOKEN-FROM-HEAD-ACCESSTOKEN]");
		}
		if(StringUtils.isEmpty(token)){
			logger.info("[GET-TOKEN-NULL!!!]");
		}
		return token;
	}
	
	
	/**
	 *  获取移动端用户accountid
	 * @param request
	 * @return  { accountId :""}
	 */
	public String getSsoAccountIdForPhone(HttpServletRequest request,String clientType) {
		//1、获取TOKEN
		String token = getToken(request, "");
		//2、调用Sso平台获取用户信息
		JSONObject ssoInfo = checkToken(token,clientType);
		// A null data object from checkToken becomes {"result":"failed"}, so the caller always
		// gets a JSON string back.
		if (ssoInfo==null) {
			ssoInfo = new JSONObject();
			ssoInfo.put("result", "failed");
			
		}else {
			String accountId = ssoInfo.getString("accountId");
			// Only a reply that names an account caches the token again, which restarts its
			// 2100-second lifetime in Redis.
			if(accountId!=null) {
				//3、重新保存Token
				addTokenToRedis(accountId, token);
			}
		}
		return ssoInfo.toJSONString();
	}

	/**
	 *  获取本系统用户id
	 * @param request
	 * @return  { accountId : "", customerId : "", ssoAccountId : "" }
	 */
	public String getSsoAccountId(HttpServletRequest request) {
		//1、获取TOKEN
		String token = getToken(request, "");
		//2、调用Sso平台获取用户信息
		JSONObject ssoInfo = checkToken(token);
		if (ssoInfo==null) {
			ssoInfo = new JSONObject();
			ssoInfo.put("result", "failed");
			
		}else {
			String accountId = ssoInfo.getString("accountId");
			if(accountId!=null) {
				//3、重新保存Token
				addTokenToRedis(accountId, token);
			}
		}
		return ssoInfo.toJSONString();
	}

	/**
	 * Looks up a login name under a customer through the server's checkAccount endpoint, sending
	 * the request's token in a header. ACCOUNT_NOT_EXIST returns null and ACCOUNT_UNAVAILABLE
	 * raises AccountUnavailableException. Any other status returns result.data, unless that data
	 * shows the account already has this app.
	 */
	public Map<String, Object> checkAccount(String customerId, String accountName, HttpServletRequest request) throws AccountUnavailableException, AccountExistsException {
		String token = getToken(request,"");
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put("loginName", accountName);
		params.put("customerId", customerId);
		logger.debug("[checkToken-PARAMS]" + params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost() + "/usercenter/SsoFrontController/checkAccount", params, heads, "UTF-8");
		System.out.println(result);
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		if(Constant.ACCOUNT_NOT_EXIST.equals(code)){
			return null;
		}else if(Constant.ACCOUNT_UNAVAILABLE.equals(code)) {
			throw new AccountUnavailableException();
		}
		JSONObject data = json.getJSONObject("result").getJSONObject("data");
		// The product check is a substring match: any product string containing the app key, e.g.
		// key P2 in "P1,P2", raises AccountExistsException.
		if(data.getString("product")!=null&&data.getString("product").contains(config.getAppKey())) {			
			throw new AccountExistsException();
		}else {
			return data;			
		}

	}

	/**
	 * 调用sso平台验证accessToken，accessToken合法 返回账号相关信息
	 * @param token
	 * @return 平台返回的 result.data
	 */
	public JSONObject checkToken(String token,String... otherParams) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_APP_KEY, config.getAppKey());
		params.put(TOKEN, token);
		// Only the first extra argument is used, as clientType; getSsoAccountIdForPhone passes one
		// and getSsoAccountId passes none.
		if(otherParams.length>0) {
			params.put("clientType", otherParams[0]);
		}
		logger.debug("[checkToken-PARAMS]" + params);
		String result = HttpUtil.httpsGet(config.getSsoServerHost() + "/usercenter/SSOController/verifyRefreshToken", params, null, "UTF-8");
		JSONObject json	= JSONObject.parseObject(result);
		// A reply without result makes the next line throw NullPointerException, while one with
		// result but no data makes the method return null.
		JSONObject resultJson = json.getJSONObject("result");
		JSONObject ssoInfo = resultJson.getJSONObject("data");
		logger.debug("[checkToken-RESULT]" + result);
		System.out.println("[checkToken-RESULT]" + result);
		return ssoInfo;
	}
	
	/**
	 * Posts the account to the modifyAccount endpoint with the token in a header, then maps the
	 * status. 402 raises TokenErrorException, ACCOUNT_NOT_EXIST returns null and
	 * ACCOUNT_UNAVAILABLE raises AccountUnavailableException. The three ACCOUNT_EXIST codes raise
	 * AccountExistsException with the server's msg. Any other status returns result.data converted
	 * to SSOAccount.
	 */
	public SSOAccount modifyAccount(SSOAccount account,HttpServletRequest request) throws TokenErrorException, AccountExistsException, AccountUnavailableException {
		// Passing the account's own ID lets getToken fall back to that account's Redis copy.
		String token = getToken(request, account.getAccountId());
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		// Round-tripping through JSON turns the bean's serialised properties into the request map.
		Map<String, Object> params = JSONObject.parseObject(JSON.toJSONString(account));
		logger.debug("[addAccount-PARAMS]" +params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/SsoFrontController/modifyAccount", 
				params, heads, "UTF-8");
		logger.debug("[addAccount-RESULT]" + result);
		System.out.println("[addAccount-RESULT]" + result);
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		if("402".equals(code)) {
			throw new TokenErrorException();
		}else if(Constant.ACCOUNT_NOT_EXIST.equals(code)){
			return null;
		}else if(Constant.ACCOUNT_UNAVAILABLE.equals(code)) {
			throw new AccountUnavailableException();
		}else if(Constant.ACCOUNT_EXIST.equals(code)||Constant.ACCOUNT_EXIST_PHONE.equals(code)||Constant.ACCOUNT_EXIST_EMAIL.equals(code)) {
			throw new AccountExistsException(json.getString("msg"));
		}	
		return JSON.parseObject(json.getJSONObject("result").getJSONObject("data").toJSONString(), SSOAccount.class);
	}
	
	/**
	 * Uses the same token lookup, request shape and status mapping as modifyAccount, sent to the
	 * addAccount endpoint instead.
	 */
	public SSOAccount addAccount(SSOAccount account,HttpServletRequest request) throws TokenErrorException, AccountExistsException, AccountUnavailableException {
		String token = getToken(request, account.getAccountId());
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = JSONObject.parseObject(JSON.toJSONString(account));
		logger.debug("[addAccount-PARAMS]" +params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/SsoFrontController/addAccount", 
				params, heads, "UTF-8");
		logger.debug("[addAccount-RESULT]" + result);
		System.out.println("[addAccount-RESULT]" + result);
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		if("402".equals(code)) {
			throw new TokenErrorException();
		}else if(Constant.ACCOUNT_NOT_EXIST.equals(code)){
			return null;
		}else if(Constant.ACCOUNT_UNAVAILABLE.equals(code)) {
			throw new AccountUnavailableException();
		}else if(Constant.ACCOUNT_EXIST.equals(code)||Constant.ACCOUNT_EXIST_PHONE.equals(code)||Constant.ACCOUNT_EXIST_EMAIL.equals(code)) {
			throw new AccountExistsException(json.getString("msg"));
		}	
		return JSON.parseObject(json.getJSONObject("result").getJSONObject("data").toJSONString(), SSOAccount.class);
	}

	/**
	 * 刷新token过期时间并发布心跳消息
	 * @param ssoAccountId
	 */
	public void heartBeat(String ssoAccountId) {
		// Read before the expiry is reset; if the key has already expired this is null and is
		// published as such, and the refresh below does not recreate the key.
		String token = getToken(ssoAccountId);
		refreshToken(ssoAccountId);
		JSONObject heartBeatParams = new JSONObject();
		heartBeatParams.put("accountId", ssoAccountId);
		heartBeatParams.put("appKey", config.getAppKey());
		heartBeatParams.put("token", token);
		logger.debug("[HEART-BEAT-PARAMS]" + heartBeatParams.toJSONString());
		JedisPool jedisPool = null;
		Jedis jedis = null;
		try {
			jedisPool = RedisPoolUtil.getJedisPool(config.getRedisUrl());
			jedis = jedisPool.getResource();
			// Subscribers on SSO-HEARTBEAT receive accountId, appKey and token as one JSON object;
			// a Redis URL that fails to parse is printed and the publish is skipped.
			jedis.publish("SSO-HEARTBEAT", heartBeatParams.toJSONString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				jedis.close();
			}
			if (jedisPool != null) {
				jedisPool.close();
			}
		}
	}

	/**
	 * 用户注销
	 * @param ssoAccountId
	 * @param request
	 */
	public void logOut(String ssoAccountId,HttpServletRequest request) {
		// The token is read first because deleteToken below removes the Redis copy that getToken
		// may fall back to.
		String token = getToken(request,ssoAccountId);
		deleteToken(ssoAccountId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", ssoAccountId);
		params.put(PARAM_APP_KEY, config.getAppKey());
		params.put(TOKEN, token);
		logger.debug("[LOGOUT-PARAMS]" + params);
		// The server's reply is only logged; the method returns normally whatever it says.
		String result = HttpUtil.httpsGet(config.getSsoServerHost() + "/usercenter/SSOController/logOut", params, null, "UTF-8");
		logger.debug("[LOGOUT-RESULT]" + result);
	}
	
	/**
	 * 服务端监听的logout请求,适用场景是sso调用应用端进行logout
	 * @param ssoAccountId
	 * @param token
	 */
	public boolean logOut(String ssoAccountId, String token) {
		String localToken = getToken(ssoAccountId);
		logger.debug("[LOGOUT],ssoAccountId:" + ssoAccountId + ",token:" + token + ",localToken:" + localToken);
		// Only the exact cached token deletes the key. With abc cached, notice abc deletes it and
		// returns true. Notice abd, a null notice token or no cached token returns false and
		// leaves Redis as it was.
		if (token != null && token.equals(localToken)) {
			deleteToken(ssoAccountId);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 修改登录账户密码
	 */
	public void changePassword(String ssoAccountId,String oldPassword,String newPassword,HttpServletRequest request) throws TokenErrorException, SsoPasswordErrorException, SsoSystemException {
		String token = getToken(request,ssoAccountId);
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put(PARAM_ACCOUNT_ID, ssoAccountId);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		// Only the account ID is logged, not the passwords.
		logger.debug("[changePassword-PARAMS]accountId:" + ssoAccountId);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/PersonalInfoController/modifyPassword", 
				params, heads, "UTF-8");
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		// 402 raises TokenErrorException, 409 raises SsoPasswordErrorException and 0 raises
		// SsoSystemException; any other status, known or not, returns normally.
		if("402".equals(code)) {
			throw new TokenErrorException();
		}else if("409".equals(code)) {
			throw new SsoPasswordErrorException();
		}else if("0".equals(code)) {
			throw new SsoSystemException();
		}
		logger.debug("[changePassword-RESULT]" + result);
	}
	
	/**
	 * 保存accessToken至redis
	 * @param ssoAccountId
	 * @param token
	 */
	public void addTokenToRedis(String ssoAccountId, String token) {
		JedisPool jedisPool = null;
		Jedis jedis = null;
		try {
			jedisPool = RedisPoolUtil.getJedisPool(config.getRedisUrl());
			jedis = jedisPool.getResource();
			// Overwrites any earlier token for the account, and the EXPIRE below restarts its
			// 2100-second lifetime.
			jedis.set(TOKEN_KEY_PREFIX + ssoAccountId, token);
			jedis.expire(TOKEN_KEY_PREFIX + ssoAccountId, TIME_OUT);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				jedis.close();
			}
			if (jedisPool != null) {
				jedisPool.close();
			}
		}
	}

	/**
	 * 更新accountId对应的accessToken在redis中的过期时间
	 * @param ssoAccountId
	 */
	private void refreshToken(String ssoAccountId) {
		JedisPool jedisPool = null;
		Jedis jedis = null;
		try {
			jedisPool = RedisPoolUtil.getJedisPool(config.getRedisUrl());
			jedis = jedisPool.getResource();
			// EXPIRE on a missing key does nothing, so an expired token is not revived; only an
			// existing key gets a fresh 2100 seconds.
			jedis.expire(TOKEN_KEY_PREFIX + ssoAccountId, TIME_OUT);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				jedis.close();
			}
			if (jedisPool != null) {
				jedisPool.close();
			}
		}
	}

	/**
	 * 清除accountId对应的accessToken
	 * @param ssoAccountId
	 */
	private void deleteToken(String ssoAccountId) {
		JedisPool jedisPool = null;
		Jedis jedis = null;
		try {
			jedisPool = RedisPoolUtil.getJedisPool(config.getRedisUrl());
			jedis = jedisPool.getResource();
			// Deleting an absent key has no effect, so repeated logouts just find nothing to
			// delete.
			jedis.del(TOKEN_KEY_PREFIX + ssoAccountId);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				jedis.close();
			}
			if (jedisPool != null) {
				jedisPool.close();
			}
		}
	}

	/**
	 * 获取accountId对应的accessToken
	 * @param ssoAccountId
	 * @return
	 */
	private String getToken(String ssoAccountId) {
		String token = "";
		JedisPool jedisPool = null;
		Jedis jedis = null;
		try {
			jedisPool = RedisPoolUtil.getJedisPool(config.getRedisUrl());
			jedis = jedisPool.getResource();
			// Jedis returns null for a missing or expired key. Callers therefore see either null
			// or the initial empty value, which is left when the Redis URL cannot be parsed.
			token = jedis.get(TOKEN_KEY_PREFIX + ssoAccountId);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				jedis.close();
			}
			if (jedisPool != null) {
				jedisPool.close();
			}
		}
		return token;
	}
	
	/**
	 * 验证登录密码
	 */
	public void validatePassword(HttpServletRequest request, String ssoAccountId,String password) throws TokenErrorException, SsoPasswordErrorException, SsoSystemException{
		String token = getToken(request,ssoAccountId);
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put(PARAM_ACCOUNT_ID, ssoAccountId);
		params.put("password", password);
		logger.debug("[validatePassword-PARAMS]accountId:" + ssoAccountId);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/PersonalInfoController/checkPassword", 
				params, heads, "UTF-8");
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		// Here 403, not 409 as in changePassword, means a wrong password; 402 and 0 map as there,
		// and other statuses return normally.
		if("402".equals(code)) {
			throw new TokenErrorException();
		}else if("403".equals(code)) {
			throw new SsoPasswordErrorException();
		}else if("0".equals(code)) {
			throw new SsoSystemException();
		}
		logger.debug("[validatePassword-RESULT]" + result);
	}
	
	/**
	 * 发送验证码
	 */
	public void sendCode(HttpServletRequest request, String phone) throws SsoSystemException, TokenErrorException , SsoCodeErrorException, AccountExistsException, AccountUnavailableException {
		// The empty account ID skips the Redis fallback, so the token must come from the request's
		// cookie or headers.
		String token = getToken(request,"");
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put("newLoginName", phone);
		logger.debug("[sendCode-PARAMS]" +params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/PersonalInfoController/sendCode",
				params, heads, "UTF-8");
		JSONObject json = JSONObject.parseObject(result);
		String code = json.getString("status");
		// Unlike the password calls, every status other than 1 fails here. 402, 406, 4005 and 4003
		// map to their own exceptions, and anything else becomes SsoSystemException carrying the
		// server's msg.
		if("402".equals(code)) {
			throw new TokenErrorException();
		}else if("406".equals(code)) {
			throw new SsoCodeErrorException();	
		}else if("4005".equals(code)) {
			throw new AccountExistsException();
		}else if("4003".equals(code)) {
			throw new AccountUnavailableException();
		}else if(!"1".equals(code)) {
			throw new SsoSystemException(json.getString("msg"));			
		}
		logger.debug("[sendCode-RESULT]" + result);
		
	}
	
	/**
	 * 更换登录手机号
	 */
	public void changeAccount(HttpServletRequest request,String accountId, String phone, String code) throws SsoSystemException, TokenErrorException , SsoCodeErrorException, AccountExistsException, AccountUnavailableException {
		// The account ID here only serves the Redis token fallback; the request itself carries the
		// new login name and the verification code.
		String token = getToken(request,accountId);
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put("newLoginName", phone);
		params.put("code", code);
		logger.debug("[changeAccount-PARAMS]" +params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/PersonalInfoController/modifyLoginName", 
				params, heads, "UTF-8");
		JSONObject json = JSONObject.parseObject(result);
		String status = json.getString("status");
		if("402".equals(status)) {
			throw new TokenErrorException();
		}else if("406".equals(status)) {
			throw new SsoCodeErrorException();	
		}else if("4005".equals(status)) {
			throw new AccountExistsException();
		}else if("4003".equals(status)) {
			throw new AccountUnavailableException();
		}else if(!"1".equals(status)) {
			throw new SsoSystemException(json.getString("msg"));			
		}
		logger.debug("[changeAccount-RESULT]" + result);
	
	}
	
	/**
	 * 删除账号
	 */
	public void deleteAccount(HttpServletRequest request,SSOAccount account) throws TokenErrorException , SsoSystemException{
		String token = getToken(request,account.getAccountId());
		Map<String, String> heads = new HashMap<>();
		heads.put(TOKEN, token);
		Map<String, Object> params = new HashMap<>();
		params.put("customerId", account.getCustomerId());	
		params.put("accountId", account.getAccountId());	
		params.put("product", account.getProduct());
		logger.debug("[deleteAccount-PARAMS]" +params);
		String result = HttpUtil.httpsPost(config.getSsoServerHost()+"/usercenter/SsoFrontController/deleteAccountApp", 
				params, heads, "UTF-8");
		JSONObject json = JSONObject.parseObject(result);
		String status = json.getString("status");
		// 402 raises TokenErrorException and any other status except 1 raises SsoSystemException
		// with the server's msg, so only status 1 returns normally.
		if("402".equals(status)) {
			throw new TokenErrorException();
		}else if(!"1".equals(status)) {
			throw new SsoSystemException(json.getString("msg"));			
		}
		logger.debug("[deleteAccount-RESULT]" + result);
	}
	

}
