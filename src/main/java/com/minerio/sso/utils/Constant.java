/*
 * Shared string codes for account outcomes; ACCOUNT_EXIST is three digits, the others four.
 */
package com.minerio.sso.utils;

public class Constant {

	public static final String ACCOUNT_NOT_EXIST = "4001";

	public static final String ACCOUNT_UNAVAILABLE = "4002";

	public static final String ACCOUNT_EXIST = "408";
	
	public static final String ACCOUNT_EXIST_PHONE = "4006";
	
	public static final String ACCOUNT_EXIST_EMAIL = "4007";
}
