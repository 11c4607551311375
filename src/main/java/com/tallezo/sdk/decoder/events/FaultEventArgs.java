package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

import java.util.EnumSet;

/**
 * This contains information about a sensor fault
 */
public class FaultEventArgs extends SemMessageEventArgs
{
    /**
     * This contains any sensor faults
     */
    private EnumSet<SensorFaultType> sensorFaults = EnumSet.noneOf(SensorFaultType.class);

    /**
     * Sensor faults within this fault message
     * @return The sensor faults within this fault message
     */
    public EnumSet<SensorFaultType>  getSensorFaults()
    {
        // The set itself is returned, so changes made by the caller alter this object.
        return sensorFaults;
    }

    /**
     * This contains any general faults
     */
    private GeneralFaultType generalFaults = GeneralFaultType.None;

    /**
     * General faults within this fault message
     * @return General faults within this fault message
     */
    public GeneralFaultType getGeneralFaults()
    {
        // This stays None when the sensor-fault bit is set, and is null for an unknown general
        // code.
        return generalFaults;
    }

    /**
     * This initializes the object with the specified message
     * @param msg The message that was received
     */
    public FaultEventArgs(SemMessage msg)
    {
        // is general fault or channel fault
        // check 12 bit - bit set
        if ((msg.getData() & 0x0800) == 0x0800)
        {
            // create the enumset indicating the faults
            sensorFaults = SensorFaultType.createEnumSet(msg.getData() & 0x07FF);
        }
        else
        {
            // Only one of the two fields is filled. With bit 0x0800 clear, the whole data word is
            // looked up, and any value outside 0 to 5 yields null rather than None.
            generalFaults = GeneralFaultType.fromInteger(msg.getData());
        }

        setMessageInfo(new SemMessage[] {msg});
    }

    /**
     * String representation of the object for printing
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return "SENSOR FAULT=" + sensorFaults + ", GENERAL FAULT=" + generalFaults;
    }
}
