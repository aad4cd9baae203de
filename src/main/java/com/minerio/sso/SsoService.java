package com.minerio.sso;

import java.util.Set;

/**
 * 由开发者实现并注入到spring context，用于获取有效账号、清除token等
 */
public interface SsoService {

	/**
	 * 返回当前所有有效的账号ID
	 * @return
	 */
	Set<String> getVaildAccountIds();

	/**
	 * 清除账号对应的 sso token
	 * @param ssoAccountId
	 * @return 是否清除成功
	 */
	boolean clearAccessToken(String ssoAccountId);

}
