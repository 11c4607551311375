package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * This contains information about the predicted core temperature reading
 */
public class PredictedCoreTemperatureEventArgs extends SemMessageEventArgs
{
    /**
     * This contains the temperature from the sensor measured in Celcius
     */
    private double temperature;

    /**
     * Temperature from the sensor in Celcius
     * @return Temperature from the sensor in Celcius
     */
    public double getTemperature()
    {
         return temperature;

    }

    /**
     * This initializes the object with the specified temperatures
     * @param tempHigh The message that represents the high bits of the temperature reading
     * @param tempLow The message that represents the low bits of the temperature reading
     */
    public PredictedCoreTemperatureEventArgs(SemMessage tempHigh, SemMessage tempLow)
    {
        // The low bytes of both messages form a 16-bit value, high byte first. For example, high
        // 14 and low 116 give 14*256 + 116 = 3700.
        temperature = ((tempHigh.getData() & 0xFF) * 256.0f) + (tempLow.getData() & 0xFF);
        // The value is in hundredths of a degree, so 3700 becomes 37.00. The possible range is 0
        // to 655.35.
        temperature = temperature / 100.0;

        setMessageInfo(new SemMessage[] {tempHigh, tempLow});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "PREDICTED CORE TEMP=" + temperature;
    }
}
