package com.tallezo.sdk.decoder;

/**
 * Class to define an event that is fired if the SEM is detected to have stopped sending data 
 * 
 */

public class SemIdleConnectionEventArgs {

	/**
	 * Do you want the library to disconnect the SEM
	 */
	public boolean disconnectDevice = true;


	/**
	 * How long the device has been idle
	 */
	public long timeIdle = 0;


	/**
	 * Enumerated type defining the reason for idle condition
	 */
	public SemIdleReason reason = SemIdleReason.FailedToReceiveData;

	/**
	 * Enumerated type defining the various reasons for why there could be idle device condition
	 */
	public enum SemIdleReason {
		/**
		 * The reason field defaults to FailedToReceiveData, so a handler sees that value whenever
		 * the source leaves reason unset.
		 */
		FailedToReceiveData, FailedToConnect, FailedToParseData;
	}


}
