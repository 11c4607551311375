/*
 * Decodes a buffer alarm bit field into the set of alarms it flags.
 */
package com.tallezo.sdk.decoder;

import java.util.EnumSet;

/**
 * Provides the alarm enumerations for an equipment buffer alarm indicator.
 */
public enum EquipmentBufferAlarm {
	ECGSaturation(0x1),
	Accelerometer(0x2),
	;
	private final int bitValue;
	private EquipmentBufferAlarm(int value) { this.bitValue = value; }
	public final int getValue() { return this.bitValue; }

	public static EnumSet<EquipmentBufferAlarm> createEnumSet(int bitValue) {
		EnumSet<EquipmentBufferAlarm> alarms = EnumSet.allOf(EquipmentBufferAlarm.class);
		for (EquipmentBufferAlarm alarm : EquipmentBufferAlarm.values())
		{
			// An alarm stays only when its bit is set and other bits are ignored, so 0x3 keeps
			// both alarms and 0x4 keeps none.
			if ((alarm.getValue() & bitValue) != alarm.getValue())
			{
				alarms.remove(alarm);
			}
		}
		return alarms;
	}	
}
