package com.tallezo.sdk.decoder;

/**
 * Exception thrown when a synchronous operation is not allowed
 *
 */
public class IllegalSynchronousOperationException extends RuntimeException {


	/**
	 * Fixed serial version; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param message the detail message
	 */
	public IllegalSynchronousOperationException(String message) {
		super(message);
	}


}
