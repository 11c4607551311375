package com.tallezo.sdk.decoder;

/**
 * Class to define the SDK license structure
 *
 */
public class SDKLicense {
	
	/**
	 * License Code
	 */
	public String licenseCode;
	
	
	
	/**
	 * Developer name
	 */
	public String developerName;
	
	
	
	/**
	 * Application name
	 */
	public String applicationName;
}
