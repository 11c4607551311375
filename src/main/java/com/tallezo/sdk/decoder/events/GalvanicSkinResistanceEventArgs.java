package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about the galvanic skin resistance reading
 */
public class GalvanicSkinResistanceEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the raw reading from the sensor
     */
    private int readingRaw;

    /**
     * Raw reading
     * @return Raw reading
     */
    public int getReadingRaw()
    {
        return readingRaw;
    }

    /**
     * Microsiemens/10 reading from the sensor
     * @return Microsiemens/10 reading from the sensor
     */
    public double getReading100MicroSiemens()
    {
        // Taken together, these steps equal about 95675 / raw. For example, raw 4095 gives about
        // 23.36. Raw 0 makes the divisor zero, so the result is Infinity rather than an exception.
        double voltage;
        // This is a 12 bit reading from the sensor - convert to 0 - 5V scale
        voltage = readingRaw * (0.00293);   // 12 bit conversion...  5/4095 = 0.00293

        // The conductance varies taking into account the external resistor in series
        voltage = voltage / 3.778;  // V/(Vs+Externalseries_resistor)

        // Then scale by the sensor constant
        voltage/=.742E-6;
        
        // invert to get the conductance
        double microsiemen = (1/voltage);
        
        return microsiemen * 100000000;
    }

    /**
     * This initializes the object with the specified reading
     * @param msg The message that was read
     */
    public GalvanicSkinResistanceEventArgs(SemMessage msg)
    {
        // The data is stored whole, with no mask applied to any upper bits.
        readingRaw = msg.getData();

        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "GSR=" + readingRaw + "  100/MICRO SIEMENS=" + getReading100MicroSiemens();
    }
}
