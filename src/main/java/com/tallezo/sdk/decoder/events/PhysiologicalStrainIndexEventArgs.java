package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about a physiological strain index value
 */
public class PhysiologicalStrainIndexEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the physiological strain index value
     */
    private double psi;

    /**
     * Physiological strain index value
     * @return Physiological strain index value
     */
    public double getPSI()
    {
         return psi;
    }

    /**
     * This initializes the object with the specified physiological strain index value
     * 
     * @param psiInfo
     * The message that was received
     */
    public PhysiologicalStrainIndexEventArgs(SemMessage psiInfo)
    {
        // The data is sent in tenths. Dividing by 10.0 keeps the fraction, so data 57 gives 5.7
        // where integer division would give 5.
        this.psi = psiInfo.getData() / 10.0;
        setMessageInfo(new SemMessage[] {psiInfo});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "PSI=" + psi;
    }
}
