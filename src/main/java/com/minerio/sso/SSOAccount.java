package com.minerio.sso;

/**
 * SSO平台账号（product为账号所属应用的appKey列表，以逗号分隔）
 */
public class SSOAccount {

	private String accountId;
	private String customerId;
	private String product;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}
}
