package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;
import com.tallezo.sdk.decoder.SemDeviceConnectionStateChangedEventArgs;
import com.tallezo.sdk.decoder.SemDeviceDataBlockEventArgs;
import com.tallezo.sdk.decoder.SemIdleConnectionEventArgs;

/**
 * Interface for handling connection events from devices
 */
public interface ISemDeviceConnectionEvents 
{
	/**
	 * This handles the connection state change event for the specified device
	 * @param device The device
	 * @param semDeviceConnectionStateChangedEvent The connection state
	 */
    void connectionStateChanged(SemDevice device, SemDeviceConnectionStateChangedEventArgs semDeviceConnectionStateChangedEvent);
    

    /**
     * This handles the connection idle event.  This will happen when the device is connected over Bluetooth but no data is being sent
     * @param device The device
     * @param idleConnectionArgs The arguments (contains flag indicating whether to disconnect)
     */
    void connectionIdle(SemDevice device, SemIdleConnectionEventArgs idleConnectionArgs);
    
    /**
     * Informs which connection the data came from and the raw bytes
     * @param device The device
     * @param semDeviceDataBlockEventArgs The data block information
     */
    void dataBlockReceived(SemDevice device, SemDeviceDataBlockEventArgs semDeviceDataBlockEventArgs);
}
