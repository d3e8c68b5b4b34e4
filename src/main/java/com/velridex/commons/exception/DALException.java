package com.velridex.commons.exception;

/**
 * Checked exception raised by the data access helpers when a database or MongoDB call fails.
 */
public class DALException extends Exception {

	private static final long serialVersionUID = 1L;

	public DALException(String message) {
		super(message);
	}

	public DALException(Throwable cause) {
		super(cause);
	}
}
