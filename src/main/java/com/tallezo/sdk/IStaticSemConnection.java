package com.tallezo.sdk;

import java.util.Date;

/**
 * An interface used from the connections which are associated with fixed data input.
 * The start method should be invoked once the appropriate event handlers have been
 * attached.
 */
public interface IStaticSemConnection {
	/**
	 * Begins delivering data to the attached handlers. Handlers added after this call may miss
	 * data already delivered.
	 */
	public void start();

	/**
	 * Gets the session time of the underling data.
	 * @return Returns a the session time of the device record, will return null if not
	 * available
	 */
	public Date getSessionTime();

	/**
	 * Gets the length of the data in the connection in bytes. This value can be
	 * used to work out the progress of the playback and is not guaranteed to be
	 * present.
	 * @return Returns the length of the available data
	 */
	public long getDataLength();
}
