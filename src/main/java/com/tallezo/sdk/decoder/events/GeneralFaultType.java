package com.tallezo.sdk.decoder.events;

/**
 * This is the list of general fault types
 */
public enum GeneralFaultType
{
    /**
     * Lookup goes by the value given here, not by declaration order, so each value must stay
     * unique.
     */
    None(0),
    /**
     * Physiological sensor buffer overflow
     */
    ECGSensorBufferOverflow(1),
    /**
     * Accelerometer sensor buffer overflow
     */
    AccelerometerBufferOverflow(2),
    /**
     * Impedance Respiration buffer overflow
     */
    ImpedanceRespirationBufferOverflow(3),
    /**
     * Belt Respiration buffer overflow
     */
    BeltRespirationBufferOverflow(4),
    /**
     * Multiple physiological sensor buffer overflow
     */
    MultipleECGSensorBufferOverflows(5);

    /**
     * The value of this enum type
     */
    private int value;

    private GeneralFaultType(int value)
    {
        this.value = value;
    }

    /**
     * Get the integer value of the enum constant
     * @return The integer value of the enum constant
     */
    public final int getValue()
    {
        return value;
    }

    /**
     * This converts the integer value into a general fault type
     * @param value The value to convert
     * @return The general fault type (or null if unknown)
     */
    public static GeneralFaultType fromInteger(int value)
    {
        // This is a linear scan over every constant, and the first matching value wins.
        for (GeneralFaultType faultType : GeneralFaultType.values())
        {
            if (faultType.getValue() == value)
                return faultType;
        }

        // Unknown codes give null, not None, so callers must check before use.
        return null;
    }
}
