package com.tallezo.sdk;

/**
 * This interface provides a mechanism of relaying events out of the connection.
 *
 */
public interface ISemConnectionEvents {

	/**
	 * Fired whenever the connection closes.
	 * @param connection Contains the connection which dropped.
	 */
	public void connectionClosed(ISemConnection connection);
	
	/**
	 * Fired whenever new data is received from the device. The data is stored
	 * inside the input argument.
	 * 
	 * @param connection Contains the connection which receieved the data
	 * @param args Contains the received data and buffer information
	 */
	public void dataReceived(ISemConnection connection, SemDataReceivedEventArgs args);
	
}
