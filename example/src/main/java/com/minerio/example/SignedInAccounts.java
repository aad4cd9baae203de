package com.minerio.example;

import com.minerio.sso.SsoService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * The ids of the accounts that the interceptor has let in; the heartbeat renews them, a logout drops one.
 */
@Component
public class SignedInAccounts implements SsoService {

	private final Set<String> accountIds = ConcurrentHashMap.newKeySet();

	public void add(String accountId) {
		accountIds.add(accountId);
	}

	@Override
	public Set<String> getVaildAccountIds() {
		return accountIds;
	}

	@Override
	public boolean clearAccessToken(String ssoAccountId) {
		return accountIds.remove(ssoAccountId);
	}
}
