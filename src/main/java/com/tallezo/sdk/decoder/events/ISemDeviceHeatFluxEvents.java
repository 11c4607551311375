package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive heat flux events
 */
public interface ISemDeviceHeatFluxEvents 
{
	/**
	 * This is the event handler for heat flux sensor data messages from the device
	 * @param device The device
	 * @param heatFluxSensorEventArgs the Event Args
	 */
	void heatFluxSensorDataReceived(SemDevice device, HeatFluxSensorEventArgs heatFluxSensorEventArgs);
	
	/**
	 * This is the event handler for thermistor data messages from the device
	 * @param device The device
	 * @param thermistorEventArgs The Event Args
	 */
	void thermistorDataReceived(SemDevice device, ThermistorEventArgs thermistorEventArgs);
}
