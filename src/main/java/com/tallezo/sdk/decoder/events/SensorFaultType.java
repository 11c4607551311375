package com.tallezo.sdk.decoder.events;

import java.util.EnumSet;

public enum SensorFaultType {
	/**
	 * Each value is a single distinct bit, so faults combine by OR.
	 */
	BatteryVoltageHigh(1), TemperatureSensor(2), LeadOffSensor(4), CannedDataMode(8), LateralAccelerometer(16), VerticalAccelerometer(32), LongitudinalAccelerometer(
	64), BeltOff(128), CrystalFrequency(256), LeadOffAmber(512), LeadOffRed(1024);

	private int value;

	SensorFaultType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Returns every fault whose bit is set in bitMask; 0 gives an empty set, and 0x84 gives
	 * LeadOffSensor and BeltOff.
	 */
	public static EnumSet<SensorFaultType> createEnumSet(int bitMask) {
		EnumSet<SensorFaultType> result = EnumSet.allOf(SensorFaultType.class);
		for ( SensorFaultType fault : values() ) {
			if ((fault.getValue() & bitMask) != fault.getValue()) {
				result.remove(fault);
			}
		}
		return result;
	}
}
