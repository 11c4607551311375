package com.tallezo.sdk.decoder;

/**
 * Class to define a SEM data block event.
 */
public class SemDeviceDataBlockEventArgs {
	/**
	 * All fields start at zero or false until the event source fills them in.
	 */
	public int blockNumber = 0;
	public int blockSize = 0;
    public boolean cancelOperation = false;
}
