package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows a class to receive dermal patch events
 */
public interface ISemDeviceDermalPatchEvents
{
    /**
     * This handles the dermal temperature data messages from the dermal patch device
     * @param device The device
     * @param patchTempEventArgs the Event Args
     */
    void dermalPatchTemperatureDataReceived(SemDevice device, CorePatchTemperatureEventArgs patchTempEventArgs);
}
