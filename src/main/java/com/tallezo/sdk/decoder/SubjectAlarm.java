package com.tallezo.sdk.decoder;

import java.util.EnumSet;

/**
 * Flag parameters that are set or reset according to the presence of an alarm condition.
 * Several alarms may be active at the same time.
 * @see SemSummaryInfo.SemAlarms
 */
public enum SubjectAlarm
{
	/**
	 * Set if the current non-broad complex heart-rate is greater than the heart-rate high threshold value.
	 * Cleared below the threshold.
	 */
	HeartRateHigh_ECG(0x1),

	/**
	 * Set if the current non-broad complex heart-rate is lower than the heart-rate low threshold value.
	 * Cleared above the threshold.
	 */
	HeartRateLow_ECG(0x2),

	/**
	 * Set if the current broad complex heart-rate is greater than the heart-rate high threshold value.
	 * Cleared below the threshold.
	 */
	HeartRateHigh_BroadComplex(0x4),

	/**
	 * Set if the current impedance respiration rate is greater than the breathing-rate high threshold value.
	 * Cleared below the threshold.
	 */
	BreathingRateHigh_Impedance(0x8),

	/**
	 * Set if the current impedance respiration rate is lower than the breathing-rate low threshold value.
	 * Cleared above the threshold.
	 */
	BreathingRateLow_Impedance(0x10),

	/**
	 * Set if a potential apnea event is detected by the impedance respiration algorithm (no breath in
	 * selected time).
	 * Cleared when a breath is detected.
	 */
	BreathingRateApnea_Impedance(0x20),

	/**
	 * Set if the current respiration rate from the belt sensor is greater than the breathing-rate high
	 * threshold value. Cleared below the threshold.
	 */
	BreathingRateHigh_BeltSensor(0x40),

	/**
	 * Set if the current respiration rate from the belt sensor is lower than the breathing-rate low
	 * threshold value. Cleared above the threshold.
	 */
	BreathingRateLow_BeltSensor(0x80),

	/**
	 * Set if a potential apnea event is detected by the belt sensor algorithm (no breath in selected time).
	 * Cleared when a breath is detected.
	 */
	BreathingRateApnea_BeltSensor(0x100),

	/**
	 * Set if the current respiration rate from the ECG EDR signal is greater than the breathing-rate high
	 * threshold value. Cleared below the threshold.
	 */
	BreathingRateHigh_EDR(0x200),

	/**
	 * Set if the current respiration rate from the ECG EDR signal is lower than the breathing-rate low
	 * threshold value. Cleared above the threshold.
	 */
	BreathingRateLow_EDR(0x400),

	/**
	 * Set if fall suspected.
	 */
	FallSuspected(0x800),

	/**
	 * Set if fall detected.
	 */
	FallDetected(0x1000),

	/**
	 * Set if the subject has pressed the panic button to raise an alarm.
	 */
	PanicButton(0x2000),

	/**
	 * Set if the current SpO2 value is lower than the SpO2 low threshold value.
	 * Cleared above the threshold.
	 */
	SpO2Low(0x4000),

	/**
	 * Set if the ECG RR interval algorithm detects an irregular heart-rhythm condition.
	 * Cleared when a regular heart-rhythm is detected.
	 */
	HeartRateIrregularRhythm(0x8000);

	private final int code;
    
	SubjectAlarm(int value)
    {
    	this.code = value;
    }
    
	public final int getValue()
	{
		return code;
	}
	
	/**
	 * Each alarm is one bit in the low 16 bits; higher bits are ignored. 0 gives an empty set.
	 * Example: 0x2001 gives HeartRateHigh_ECG and PanicButton.
	 */
	public static EnumSet<SubjectAlarm> createEnumSet(int alarmFlags)
    {
    	EnumSet<SubjectAlarm> result = EnumSet.allOf(SubjectAlarm.class);
    	for ( SubjectAlarm alarm : values() )
    	{
    		// if the bit is not set then remove the alarm from the set
    		if ( (alarm.getValue() & alarmFlags) != alarm.getValue())
    			result.remove(alarm);
    	}
    	
    	return result;
    }
	
	/**
	 * Inverse of createEnumSet. An empty set gives 0, and any mask within 0xFFFF survives a round
	 * trip through both methods.
	 */
	public static int getBitMask(EnumSet<SubjectAlarm> alarmSet)
    {
		int result = 0;
		
		for ( SubjectAlarm alarm : alarmSet )
			result |= alarm.getValue();
		
    	return result;
    }
}
