/*
 * Maps each equipment alarm to one bit, so an alarm word converts to an EnumSet and back.
 */
package com.tallezo.sdk.decoder;

import java.util.EnumSet;

public enum EquipmentAlarm {
	LowBattery(0x1),
	LeadOff(0x2),
	SensorFault(0x4),
	BeltOff(0x8),
	ECGSaturation(0x10),
	CannedDataMode(0x20),
	Accelerometer(0x40);
	
	private final int bitValue;
	private EquipmentAlarm(int bitValue) { this.bitValue = bitValue; }
	public final int getValue() { return this.bitValue; }
	public static EnumSet<EquipmentAlarm> createEnumSet(int bitValue) {
		EnumSet<EquipmentAlarm> alarms = EnumSet.allOf(EquipmentAlarm.class);
		for (EquipmentAlarm alarm : EquipmentAlarm.values())
		{
			// Drops the alarms whose bit is clear, so 0x0A keeps only LeadOff and BeltOff.
			if ((alarm.getValue() & bitValue) != alarm.getValue())
			{
				alarms.remove(alarm);
			}
		}
		return alarms;
	}
	
	/**
	 * ORs the set's bits together, and an empty set gives 0.
	 */
	public static int getBitMask(EnumSet<EquipmentAlarm> enums)
	{
		int value = 0;
		for (EquipmentAlarm item : enums) value |= item.getValue();
		return value;
	}
}
