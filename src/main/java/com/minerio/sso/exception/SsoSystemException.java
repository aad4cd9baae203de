/*
 * Checked exception type, built with or without a detail message.
 */
package com.minerio.sso.exception;

public class SsoSystemException extends Exception {

	private static final long serialVersionUID = 705061920833073573L;
	
	public SsoSystemException() {
		super();
	}

	public SsoSystemException(String msg) {
		super(msg);
	}

}
