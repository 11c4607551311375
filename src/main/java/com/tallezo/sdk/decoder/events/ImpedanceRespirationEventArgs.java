package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about the impedance respiration reading
 */
public class ImpedanceRespirationEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the impedance respiration reading
     */
    private int reading;

    /**
     * Impedance respiration reading
     * @return Impedance respiration reading
     */
    public int getReading()
    {
        return reading;
    }

    /**
     * This initializes the object with the impedance respiration reading
     * @param message The message that was received
     */
    public ImpedanceRespirationEventArgs(SemMessage message)
    {
        // The reading is stored as sent, with no scaling or offset.
        reading = message.getData();
        setMessageInfo(new SemMessage[] {message});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "RESP-IMP=" + reading;
    }
}
