/*
 * Checked exception type with only the implicit no-argument constructor.
 */
package com.minerio.sso.exception;

public class AccountUnavailableException extends Exception {

	private static final long serialVersionUID = -4200667587418108506L;

}
