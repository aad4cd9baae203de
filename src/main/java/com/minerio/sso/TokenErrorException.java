/*
 * Checked exception that SsoManager throws when the SSO server answers with status 402.
 */
package com.minerio.sso;

/**
 * token非法时抛出
 */
public class TokenErrorException extends Exception {

	private static final long serialVersionUID = 705061920833073572L;

}
