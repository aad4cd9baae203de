/*
 * Checked exception for an existing account, with or without a message.
 */
package com.minerio.sso.exception;

public class AccountExistsException extends Exception {

	private static final long serialVersionUID = 705061920833073573L;

	public AccountExistsException(String string) {
		super(string);
	}

	public AccountExistsException() {
		super();
	}

}
