/*
 * Builds a zero-padded sensor id from two messages and, if a third is given, a hardware type and
 * variant. Without the third, both stay null.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class SensorIdEventArgs extends SemMessageEventArgs {

	public String getSensorId() {
		return sensorId;
	}

	public Integer getHardwareType() {
		return hardwareType;
	}

	public Integer getTypeVariant() {
		return typeVariant;
	}

	private String sensorId;
	private Integer hardwareType;
	private Integer typeVariant;

	public SensorIdEventArgs(SemMessage sensorIdHigh, SemMessage sensorIdLow, SemMessage hardwareTypeAndVariant) {
		
		// High data shifted left 12 plus low data, padded to at least eight digits. For example,
		// high 2 and low 5 give 8197, shown as "00008197".
		sensorId = String.format("%1$08d", (sensorIdHigh.getData() << 12) + sensorIdLow.getData());
		
		if(hardwareTypeAndVariant == null){
			//hardware type and variant not transmitted, therefore set them to null
			hardwareType = null;
			typeVariant = null;
			setMessageInfo(new SemMessage[] {sensorIdLow, sensorIdHigh});
		}
		else{
			// Type is bits 6-11 and variant bits 0-5, and the messages are stored in the order
			// variant, low, high.
			hardwareType = (hardwareTypeAndVariant.getData() >> 6) & 0x3F;
			typeVariant = hardwareTypeAndVariant.getData() & 0x3F;
			setMessageInfo(new SemMessage[] { hardwareTypeAndVariant, sensorIdLow, sensorIdHigh });			
		}
	}

	@Override
	public String toString() {
		return "SENSOR ID=" + sensorId;
	}
}
