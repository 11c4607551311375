package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 *
 * This is the interface for handling Battery data events from a device
 *
 */
public interface ISemDeviceBatteryEvents 
{
	/**
	 * This is the event handler for battery voltage data messages from the device
	 * @param device The device
	 * @param batteryVoltageEventArgs the Event Args
	 */	
	public void batteryVoltageDataReceived(SemDevice device, BatteryVoltageEventArgs batteryVoltageEventArgs);
}
