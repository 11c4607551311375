package com.tallezo.sdk.decoder;

/**
 * Enum type for SEM message types. Messages can be single or extended types
 *
 */
public enum SemMessageType {
	/**
	 * The trailing letters are the ASCII characters for each code; only 96..127 are looked up, and
	 * Unknown(0) marks unmatched codes.
	 */
	Unknown(0),
	PrimaryECG(101), // e
	SecondaryECG(99), // c
	BeltSensorRespiration(102), // f
	AccelerometerVerticalAxis(118), // v
	AccelerometerLateralAxis(108), // l
	AccelerometerLongitudinalAxis(119), // w
	SkinTemperature(116), // t
	ImpedanceRespiration(105), // i
	RRInterval(114), // r
	BeltRespirationRate(117), // u
	HeartRate(104), // h
	ImpedanceRespirationRate(106), // j
	EDRRespirationRate(100), // d
	Indication(110), // n
	IndicationClear(111), // o
	ReportConfiguration(122), // z
	SensorIdLSB(123), // {
	SensorIdMSB(125), // }
	BatteryVoltage(120), // x
	Fault(113), // q
	ECGSignalQuality(97), // a
	HeartRateConfidence(103), // g
	BeltRespirationSignalQuality(107), // k
	EDRSignalQuality(109), // m
	BreathingRateConfidence(112), // p
	ImpedanceRespirationSignalQuality(126), // ~
	PhysiologicalWelfareIndexConfidence(124), // |
	CoreTemperature(121),
	CorePillSerialNumber(115),
	/**
	 * Code 98 means a sub-type byte follows, so SemMessage copies four raw bytes instead of three.
	 */
	ExtendedMessage(98), // b
	;

	private final int value;

	private SemMessageType(int thisCode) {
		value = thisCode;
	}

	public final int getValue() {
		return value;
	}

}
