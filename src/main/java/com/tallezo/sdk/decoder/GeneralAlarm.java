/*
 * Defines alarm kinds as distinct single-bit flags and turns an integer bit mask into the set of
 * alarms it contains.
 */
package com.tallezo.sdk.decoder;

import java.util.EnumSet;

/**
 * Constants for general alarm type
 *
 */
public enum GeneralAlarm {
	Sensor(0x01), Cardiac(0x02),Respiratory(0x04), Fall(0x08), PanicButton(0x10);
	
	private final int value;
	
	private GeneralAlarm(int thisValue) {
		value = thisValue;
	}

	public final int getValue() { return value; }
	
	/**
	 * Starts from every alarm and removes each one whose bit is clear; for example, mask 0x09
	 * keeps Sensor and Fall, and bits above 0x10 are ignored.
	 */
	public static EnumSet<GeneralAlarm> createEnumSet(int bitMask) {
		EnumSet<GeneralAlarm> result = EnumSet.allOf(GeneralAlarm.class);
		
		for (GeneralAlarm a : GeneralAlarm.values()) {
			if( (bitMask & a.getValue()) != a.getValue()) {
				result.remove(a);
			}
		}
			
		return result;
	}

}
