/*
 * Names the sub-types that can follow an extended message code, each with a distinct integer code
 * written in decimal or hex. SemMessage builds its lookup map by checking the codes 32 to 95
 * against getValue. As a result, every constant here except Unknown and None can be produced from
 * received data.
 */
package com.tallezo.sdk.decoder;

/**
 * Enumeration for sub message message types.
 * 
 *
 */
public enum SemMessageSubType {
    /**
     * Codes 0 and 1 fall outside that range, so these two are only ever assigned directly by
     * SemMessage and are never found by lookup.
     */
    Unknown(0), None(1), //dummy "no sub message" type, when there is misparse so extended message decoded but no sub message received 
    Reserved(0x58),  //88
    SpO2Value(65),
    NoninDerivedHR(0x42),
    BTOverflowTimeLSB(67),
    BTOverflowTimeMSB(68),
    SynchronisationTimeCounter(69),
    PredictedCoreTemperature(0x47), 
    HeatFluxSensor1(73), 
    HeatFluxSensor2(74),
    ThermistorData(75),
    GalvanicSkinResistance(0x4c),   //'L'
    OperationModeComplete(0x4d),    //'M'
    AltimeterPressureValue(0x4e),
    DermalPatchTemperature(80),
    SensorTypeInformation(83),
    UnknownSourceTemperature(85),
    AmbientTemperatureTopThermistor(86),
    AmbientTemperatureIR(87),
    AmbientTemperatureBottomThermister(89),  
    ActivityCountZeroCrossing(0x5a),
    ActivityCountIntegration(0x5b),
    ActivityCountTimeAbove(0x5c),
    StepCount(0x5d),
    CoreTemperatureEstimate(0x5e),
    PhysiologicalStrainIndex(0x5f),
    /**
     * The codes below 0x40 are listed last; declaration order has no effect on lookup, which
     * matches by code.
     */
    ExternalBatteryVoltage(0x21),
    EstimatedPSI(0x22),
    DateTime1HourMinute(0x28),
    DateTime2SecondDay(0x29), 
    DateTime3MonthYear(0x2a),
    FastAccelerometerVertical(0x2b),
    FastAccelerometerLateral(0x2c),
    FastAccelerometerLongitudinal(0x2d),
    SPO2Pleth(0x2e),
    UserDefinedChannel0(0x30), UserDefinedChannel1(0x31), UserDefinedChannel2(0x32),
    UserDefinedChannel3(0x33), UserDefinedChannel4(0x34), UserDefinedChannel5(0x35),
    UserDefinedChannel6(0x36), UserDefinedChannel7(0x37), UserDefinedChannel8(0x38),
    UserDefinedChannel9(0x39),    
    ;
    

    private final int value;

    private SemMessageSubType(int thisCode) {
        value = thisCode;
    }

    public final int getValue() {
        return value;
    }

   

}
