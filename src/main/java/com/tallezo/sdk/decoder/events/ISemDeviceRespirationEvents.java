package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows a class to receive respiration events from the device
 */
public interface ISemDeviceRespirationEvents     
{
	/**
	 * This is the event handler for belt sensor data messages from the device
	 * @param device The device
	 * @param beltSensorEventArgs the Event Args
	 */
	void beltSensorDataReceived(SemDevice device, BeltSensorEventArgs beltSensorEventArgs);

	/**
	 * This is the event handler for impedance respiration data messages from the device
	 * @param device The device
	 * @param impedanceRespirationEventArgs the Event Args
	 */
	void impedanceRespirationDataReceived(SemDevice device, ImpedanceRespirationEventArgs impedanceRespirationEventArgs);

	/**
	 * This is the event handler for impedance respiration signal quality data messages from the device
	 * @param device The device
	 * @param qualityConfidenceEventArgs the Event Args
	 */
	void impedanceRespirationSignalQualityDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);

	/**
	 * This is the event handler for belt respiration signal quality data messages from the device
	 * @param device The device
	 * @param qualityConfidenceEventArgs the Event Args
	 */
	void beltRespirationSignalQualityDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);

	/**
	 * This is the event handler for edr signal quality data messages from the device
	 * @param device The device
	 * @param qualityConfidenceEventArgs the Event Args
	 */
	void edrSignalQualityDataReceived(SemDevice device, QualityConfidenceEventArgs qualityConfidenceEventArgs);
}
