package com.tallezo.sdk.decoder;

/**
 * This exception is thrown if a bad license is provided for the current device.
 *
 */
public class BadLicenseException extends Exception {
	/**
	 * Kept fixed so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

}
