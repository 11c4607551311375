package com.tallezo.sdk;

/**
 * The custom event arguments that are fired in data received events.
 *
 */
public class SemDataReceivedEventArgs {
	
	/**
	 * Contains the data array of this event
	 */
	public byte [] data;
	/**
	 * Contains the offset from the start of the array of the data for this event.
	 */
	public int offset;
	/**
	 * Contains the length of the data in this event.
	 */
	public int count;

}
