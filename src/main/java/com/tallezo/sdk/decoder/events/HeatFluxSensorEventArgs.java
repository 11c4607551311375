package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;
import com.tallezo.sdk.decoder.SemMessageSubType;

/**
 * This contains information about the heat flux sensor reading
 */
public class HeatFluxSensorEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the heat flux reading
     */
    private int reading;

    /**
     * Heat flux reading
     * @return Heat flux reading
     */
    public int getReading()
    {
        return reading;
    }

    /**
     * This contains the sensor number for this reading
     */
    private short sensorNumber;

    /**
     * The sensor number for this reading
     * @return The sensor number for this reading
     */
    public short getSensorNumber()
    {
        return sensorNumber;
    }

    /**
     * This initializes the object with the specified reading
     * @param msg The message that was read
     */
    public HeatFluxSensorEventArgs(SemMessage msg)
    {
        // The data carries an offset of 1000. So 1250 reads as 250, 1000 as 0, and anything below
        // 1000 is negative.
        reading = msg.getData() - 1000;

        // Any sub-type other than HeatFluxSensor1, including unexpected ones, is reported as
        // sensor 2.
        sensorNumber = (short) (msg.getSubMessage() == SemMessageSubType.HeatFluxSensor1 ? 1 : 2);
        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "HEAT FLUX (W/m2)=" + reading + ", SENSOR NUMBER: " + sensorNumber;
    }
}
