package com.tallezo.sdk;

/**
 * Represents an SEM connection which is used by an Tallezo device.
 */
public interface ISemConnection {
	/**
	 * Gets the managing instance which provides and manages connections.
	 * @return An instance of the ISemConnectionManager interface.
	 */
	public ISemConnectionManager getManager();

	/**
	 * Retrieves a user friendly description about the connection
	 * @return A human readable string with a description of the connection.
	 */
	public String getConnectionInfo();

	/**
	 * <p>Readonly attribute. Gets whether a connection is active or not.</p>
	 * @return true if the current connection is active and connected.
	 */
	public boolean isConnected();

	/**
	 * <p>Adds a event handling class to this connection.</p>
	 * @param eventHandler contains the event handler to add
	 */
	public void addEventHandler(ISemConnectionEvents eventHandler);
	
	/**
	 * <p>Removes the specified event handler from this connection.</p>
	 * @param eventHandler contains the event handler to remove
	 */
	public void removeEventHandler(ISemConnectionEvents eventHandler);
	
	/**
	 * <p>Writes an arbitrary sequence of data to the destination device.</p>
	 * @param data The raw data to write to the device
	 * @return Returns true if the data was written, else returns false.
	 */	
	public boolean write(byte[] data);
	
	/**
	 * <p>Writes a string value to the destination device.</p>
	 * @param text The text to write to the device.
	 * @return Returns true if the text was written, else returns false.
	 */
	public boolean write(String text);
	
	/**
	 * <p>Closes the connection.</p>
	 */
	public void close();
}
