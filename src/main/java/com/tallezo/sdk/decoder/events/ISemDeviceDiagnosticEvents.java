package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This allows the class to handle diagnostic events
 */
public interface ISemDeviceDiagnosticEvents
{
    /**
     * This is the event handler for raw data messages from the device
     * @param device The device
     * @param semMessageEventArgs the Event Args
     */
    void rawDataReceived(SemDevice device, SemMessageEventArgs semMessageEventArgs);
    
    /**
     * This is the event handler for unparsed data messages from the device
     * @param device The device
     * @param unparsedSemData the Event Args
     */
    void unparsedDataReceived(SemDevice device, UnparsedSemDataEventArgs unparsedSemData);
}
