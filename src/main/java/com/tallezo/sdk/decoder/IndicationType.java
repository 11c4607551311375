/*
 * Maps the numeric indication codes to named constants and back. Each constant carries a fixed
 * integer code. The codes are sparse, so many integers between 0x00 and 0xC1 have no constant. The
 * two fromInteger overloads scan values() in declaration order and differ only in what they return
 * when nothing matches: null, or a fallback supplied by the caller.
 */
package com.tallezo.sdk.decoder;

/**
 * Constants for indication type
 *
 */
public enum IndicationType {
    /**
     * None and Unknown are ordinary codes 0 and 1, so a raw value of 1 decodes to Unknown as a
     * genuine match, not as the lookup's miss result.
     */
    None(0),
    Unknown(1),
    ECGHeartRateTooHigh(0x04),
    ECGHeartRateTooLow(0x05),
    BeltRespirationTooHigh(0x06),
    BeltRespirationTooLow(0x07),    
    BatteryLow(0x0E),
    BatteryOK(0x0F),
    SubjectStationary(0x10),
    SubjectMovingFast(0x11),
    OrientationUpright(0x12),
    OrientationProne(0x13),
    OrientationSupine(0x14),
    OrientationInverted(0x15),
    OrientationSide(0x16),
    OrientationUnknown(0x17),
    ApneaWarningBelt(0x18),
    VitalSignGreen(0x19),
    VitalSignYellow(0x1A),
    VitalSignRed(0x1B),
    VitalSignGrey(0x1D),
    VitalSignBlue(0x1E),
    NoBeltBreathingRateAvailable(0x1F),
    NoImpedanceBreathingRateAvailable(0x21),
    NoECGHeartRateAvailable(0x22),
    NoBeltRespQualityAvailable(0x24),
    NoHRQualityAvailable(0x28),
    NoBRQualityAvailable(0x29),
    NoVitalSignsAvailable(0x2A),
    NoImpedanceRespQualityAvailable(0x2B),
    ECGSaturation(0x2C),
    BluetoothConnection(0x2D),
    BluetoothInitialisation(0x2E),
    BluetoothReset(0x2F),
    ImpedanceRespirationRateTooHigh(0x3C),
    ImpedanceRespirationRateTooLow(0x3D),
    EDRRateTooHigh(0x3E),
    EDRRateTooLow(0x3F),
    SEMLogFileCreateError(0x46),
    DataLogFileCreateError(0x4C),
    DataLogFileVariantCreateError(0x4E),
    SEMLogFileCreate_Success(0x4F),
    DataLogFileCreate_Success(0x50),
    SEMLogFileClose_Success(0x51),
    DataLogFileClose_Success(0x52),
    LoggingActive(0x54),
    LoggingDisabled(0x55),
    LoggingError(0x56),
    SemLogFileClose_Failed(0x57),
    LeadOffCheck_Start(0x5A),
    LeadOffCheck_Delay(0x5B),
    LeadOffCheck_Conversion(0x5C),
    LeadOffCheck_Go(0x5D),
    LeadOffCheck_Complete(0x5E),
    SleepModeOff(0x5F),
    SleepModeOn(0x60),
    /**
     * The core pill diagnostic codes run without gaps from 0x80 to 0x8F, and CorePillLost follows
     * at 0x90.
     */
    CorePillDiagnostic_NoError(0x80),
    CorePillDiagnostic_Timeout(0x81),
    CorePillDiagnostic_SensorDataCurrentInvalid(0x82),
    CorePillDiagnostic_LowAverage(0x83),
    CorePillDiagnostic_ResetError(0x84),
    CorePillDiagnostic_LowBattery(0x85),
    CorePillDiagnostic_SensorDataBothInvalid(0x86),
    CorePillDiagnostic_SensorDatePrevInvalid(0x87),
    CorePillDiagnostic_Activation(0x88),
    CorePillDiagnostic_Reserved1(0x89),
    CorePillDiagnostic_Reserved2(0x8A),
    CorePillDiagnostic_Reserved3(0x8B),
    CorePillDiagnostic_Reserved4(0x8C),
    CorePillDiagnostic_Reserved5(0x8D),
    CorePillDiagnostic_Reserved6(0x8E),
    CorePillDiagnostic_MissedPacket(0x8F),
    CorePillLost(0x90),
    AccelerationExcursionDetected(0x96),
    ConfirmingFall(0x97),
    FallConfirmed(0x98),
    NoFallOrFallCancel(0x99),
    ApneaWarningImpedance(0x9A),
    SpO2_GreenPerfusion_Format2Only(0x9B),
    SpO2_RedPerfusion_Format2Only(0x9C),
    SpO2_SensorAlarm(0x9D),
    SpO2_OutOfTrack(0x9E),
    SpO2_BadPulse(0x9F),
    SpO2_SensorDisconnected(0xA0),
    SpO2_MarginalPerfusion_Format1Only(0xA1),
    SpO2_LowPerfusion_Format1Only(0xA2),
    BroadPulseTachycardiaAlarm(0xA3),
    LowSpO2Alarm(0xA4),
    SubjectMovingSlowly(0xA5),
    SynchronisationMessage(0xA6),
    Serial0Overflow(0xA7),
    SessionPartialDisclosureModeSet(0xA8),
    SessionFullDisclosureModeSet(0xA9),
    UserGeneratedPanicAlarm(0xAA),
    /**
     * The button state machine codes run without gaps from 0xAB to 0xB4.
     */
    ButtonStateMachine_Confirming(0xAB),
    ButtonStateMachine_AlarmAccepted(0xAC),
    ButtonStateMachine_Inactive(0xAD),
    ButtonStateMachine_AlarmSent(0xAE),
    ButtonStateMachine_TurnOffPending(0xAF),
    ButtonStateMachine_WaitForRelease(0xB0),
    ButtonStateMachine_WaitSecondPress(0xB1),
    ButtonStateMachine_TurningOff(0xB2),
    ButtonStateMachine_Closing(0xB3),
    ButtonStateMachine_TurnOffConfirm(0xB4),
    CognitiveStimulationTaskPass(0xB5),
    CognitiveStimulationTaskFail(0xB6),
    IrregularRhythm(0xB7),
    PredictedCoreTemperatureError(0xB8),
    PredictedCoreUnknownError(0xB9),
    SDCardLogFilesCleared(0xBC),
    StimulusForECGValuesDue(0xBD),
    ExternalBatteryLowCondition(0xBE),

    /**
     * 0xBF has no constant; the two mode-set codes 0xC0 and 0xC1 are the highest codes defined.
     */
    AmbulatoryModeSet(0xC0),
    FullDisclosureModeSet(0xC1);


    /**
     * Fixed at construction and distinct across constants, so each integer matches at most one
     * constant.
     */
    private final int value;

    private IndicationType(int thisCode) {
        value = thisCode;
    }

    public final int getValue() { return value; }

    /**
     * Linear scan over all constants; for example, 0x98 returns FallConfirmed, while 0x02, which
     * no constant carries, falls through to null, so callers must check for null.
     */
    public static IndicationType fromInteger(int rawValue) {
        for(IndicationType v : IndicationType.values()) {
            if ( v.getValue() == rawValue) {
                return v;
            }
        }

        return null;
    }

    /**
     * Same scan as the one-argument form, but a miss returns fallBackValue instead;
     * fromInteger(0x03, Unknown) returns Unknown, and passing null as the fallback makes it behave
     * like the other overload.
     */
    public static IndicationType fromInteger(int rawValue, IndicationType fallBackValue) {
        for(IndicationType v : IndicationType.values()) {
            if ( v.getValue() == rawValue) {
                return v;
            }
        }

        return fallBackValue;
    }


}
