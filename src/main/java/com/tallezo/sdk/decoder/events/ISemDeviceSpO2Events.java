package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * Interface to handle events representing SpO2 readings from the device
 */
public interface ISemDeviceSpO2Events
{
	/**
	 * This is the event handler for spo2 data messages from the device
	 * @param device The device
	 * @param spo2EventArgs the Event Args
	 */	
	public void spo2DataReceived(SemDevice device, SpO2EventArgs spo2EventArgs);
}
