/*
 * Checked exception type with only the implicit no-argument constructor.
 */
package com.minerio.sso.exception;

public class SsoCodeErrorException extends Exception {

	private static final long serialVersionUID = 705061920833073573L;

}
