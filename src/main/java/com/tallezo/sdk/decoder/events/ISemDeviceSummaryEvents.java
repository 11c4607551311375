package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This class allows classes to receive summary events from a device
 */
public interface ISemDeviceSummaryEvents
{
    /**
     * This is the event handler for summary data messages from the device
     * @param device The device
     * @param semSummaryEventArgs the Event Args
     */
    void summaryDataUpdated(SemDevice device, SemSummaryDataEventArgs semSummaryEventArgs);
}
