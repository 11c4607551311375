package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemDevice;

/**
 * This is the interface for handling PSI data events from the device
 */
public interface ISemDeviceHeatStrainEvents
{
    /**
     * This is the event handler for physiological strain index data messages from the device
     * @param device The device
     * 
     * @param psiEventArgs
     * the Event Args
     */
    public void physiologicalStrainIndexDataReceived(SemDevice device, PhysiologicalStrainIndexEventArgs psiEventArgs);

    /**
     * This is the event handler for estimated physiological strain index data messages from the device
     * @param device The device
     * 
     * @param psiEventArgs
     * the Event Args
     */
    public void estimatedPhysiologicalStrainIndexDataReceived(SemDevice device, PhysiologicalStrainIndexEventArgs psiEventArgs); 
}
