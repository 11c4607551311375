package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemUtility;

/**
 * This contains information about a confidence value
 */
public class QualityConfidenceEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the percentage confidence
     */
    private double percentage;

    /**
     * Percentage confidence
     * @return Percentage confidence
     */
    public double getPercentage()
    {
        return this.percentage;
    }

    /**
     * This initializes the object with the specified confidence value
     * @param msg The message that was received
     */
    public QualityConfidenceEventArgs(SemMessage msg)
    {
        // The percentage is stored as sent, with no scaling, so data 85 gives 85.
        percentage = msg.getData();
        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        // Rounding to two decimals applies to the printed text only; getPercentage returns the
        // unrounded value.
        return "VALUE=" + SemUtility.round(percentage, 2) + "%";
    }
}
