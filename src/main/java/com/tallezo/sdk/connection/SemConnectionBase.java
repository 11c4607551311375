/*
 * Supplies default connection behaviour for subclasses: the getters return null or false, both
 * writes return false and close does nothing. Subclasses call the protected fire methods to notify
 * handlers, which are stored once each in a Vector, and every event is delivered to a copy of that
 * list.
 */
package com.tallezo.sdk.connection;

import com.tallezo.sdk.ISemConnection;
import com.tallezo.sdk.ISemConnectionEvents;
import com.tallezo.sdk.ISemConnectionManager;
import com.tallezo.sdk.SemDataReceivedEventArgs;

import java.util.Vector;

/**
 * The base class for SEM connection implementations. Contains implementations of
 * event handler code.
 */
public class SemConnectionBase implements ISemConnection {

	protected SemConnectionBase() {
	}

	
	/**
	 * This class maintains a list of event handlers for this connection
	 */
	private Vector<ISemConnectionEvents> eventHandlers = new Vector<ISemConnectionEvents>();
	

	public ISemConnectionManager getManager() {
		return null;
	}

	public String getConnectionInfo() {
		return null;
	}

	public boolean isConnected() {
		return false;
	}

	public void addEventHandler(ISemConnectionEvents eventHandler) {
		// A handler that is already registered is ignored, so it is called only once per event.
		if (eventHandlers.contains(eventHandler) == false) eventHandlers.add(eventHandler);
	}

	public void removeEventHandler(ISemConnectionEvents eventHandler) {
		if (eventHandlers.contains(eventHandler)) eventHandlers.remove(eventHandler);
	}

	@SuppressWarnings("unchecked")
	private Vector<ISemConnectionEvents> snapshotEventHandlers() {
		// Looping over a shallow copy lets a handler add or remove handlers during dispatch
		// without disturbing the loop in progress.
		return (Vector<ISemConnectionEvents>)eventHandlers.clone();
	}
	
	protected void fireDataReceivedEvent(SemDataReceivedEventArgs args) {
		if (eventHandlers.size() > 0) {
			for (ISemConnectionEvents handler : snapshotEventHandlers()) {
				handler.dataReceived(this, args);
			}
		}
	}

	protected void fireConnectionClosedEvent() {
		if (eventHandlers.size()>0)
			for (ISemConnectionEvents handler : snapshotEventHandlers()) {
				handler.connectionClosed(this);				
			}
	}	
	
	public boolean write(byte[] data) {
		return false;
	}

	public boolean write(String text) {
		return false;
	}
	public void close() {
	}
}
