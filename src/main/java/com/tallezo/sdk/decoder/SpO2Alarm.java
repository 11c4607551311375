package com.tallezo.sdk.decoder;

import java.util.EnumSet;

/**
 * Flags that are set or reset according to the presence of an SPO2 alarm.
 */
public enum SpO2Alarm
{
	/**
	 * This is an sensor alarm.
	 */
	SensorAlarm(0x1),
	
	/**
	 * This alarm indicates that the finger is mis-positioned
	 * e.g. tip of the finger is in the probe.
	 */
	OutOfTrack(0x2),
	
	/**
	 * Possible cases are:
	 * 1. The SpO2 signal is good so SpO2 values are shown and  marginal PI is indicated.
	 * 2. The SpO2 signal is not that good so SpO2 values are shown and  no marginal PI check is done.
	 */
	BadPulse(0x4),
	
	/**
	An event of disconnected finger is 
	a problem of the HW. Something is wrong with the sensor connection.
	 */
	SensorDisconnected(0x8),
	
	/**
	 * This alarm indicates marginal perfusion.
	 */
	MarginalPerfusion(0x10),
	
	/**
	 * This alarm indicates that the perfusion is too low
	 * to determine the pulse rate and SpO2 values.
	 */
	LowPerfusion(0x20);
	
	private final int code;
    
	SpO2Alarm(int value)
    {
    	this.code = value;
    }
    
	public final int getValue()
	{
		return code;
	}
	
	/**
	 * Builds the set of alarms whose bit is set; unknown bits are ignored. 0 gives an empty set.
	 * Example: 0x12 gives OutOfTrack and MarginalPerfusion.
	 */
	public static EnumSet<SpO2Alarm> createEnumSet(int alarmFlags)
    {
    	EnumSet<SpO2Alarm> result = EnumSet.allOf(SpO2Alarm.class);
    	for ( SpO2Alarm alarm : values() )
    	{
    		// if the bit is not set then remove the alarm from the set
    		if ( (alarm.getValue() & alarmFlags) != alarm.getValue())
    			result.remove(alarm);
    	}
    	
    	return result;
    }
}
