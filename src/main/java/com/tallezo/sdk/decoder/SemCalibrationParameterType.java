/*
 * Names the calibration parameters, each tied to a distinct integer parameter code, and decodes
 * codes back into constants. SemTypeEncoder.encodeCalibrationType passes a constant's code to
 * SemUtility.encodeMessageData with the letter 't'. fromInteger performs the reverse lookup and
 * returns None for any code it does not know.
 */
package com.tallezo.sdk.decoder;

/**
 * Enum to define calibration parameter types
 *
 */
public enum SemCalibrationParameterType {
    /**
     * The defined codes start at 0x09 and leave gaps, such as 0x19 to 0x1C and 0x29 to 0x32, that
     * match no constant.
     */
    None(0), AccLateralMax(0x09), AccLateralMin(0x0a), AccVerticalMax(0x0b), AccVerticalMin(0x0c), AccLongitudinalMax(0x0d), AccLongitudinalMin(
            0x0e), BatteryType(0x0f),HRHighThreshold(0x10), HRLowThreshold(0x11), BRHighThreshold(0x12),BRLowThreshold(0x13), TimeThreshold1(0x14),
            HRstTimeWindow(0x15), BRstTimeWindow(0x16),TimeThreshold2(0x17), TimeThreshold3(0x18), TimeThreshold4(0x1d),PowerUpDiscMode(0x1e),
            PowerUpBeltBROn(0x21), PowerUpImpRespRateOn(0x22), PowerUpVitalSignsOn(0x24),RefractoryPeriod(0x25), InterbeatQualityThreshold(0x27),
            ExternalSensorConfiguration(0x28), LeadOffAmberToGreenlevel(0x33), LeadOffGreenToAmberlevel(0x34), LeadOffDowngradeFromRedLevel(0x35),
            LeadOffElevateToRedLevel(0x36), TimeLyingForHighBeltRespGain(0x37), NoBreathTimeForHighBeltResGain(0x38), TimeThreshold5(0x39),
            HRConfidenceThreshold(0x3a), BRConfidenceThreshold(0x3b), MinimumOperationalConfidence(0x3c), 
            /**
             * From 0x48 up to 0x8F the codes have no gaps, with one constant per code.
             */
            TimeThreshold6(0x46), BluetoothBaudRate(0x48), RRInPartialDisclosure(0x49), RTCFractionsOfSeconds(0x4a), RTCSeconds(0x4b),
            RTCMinutes(0x4c), RTCHours(0x4d), RTCDayOfWeek(0x4e), RTCDay(0x4f), RTCMonthAndCentury(0x50),
            RTCYear(0x51), RTCAlarmFractionsOfSeconds(0x52), RTCAlarmSeconds(0x53), RTCAlarmMinutes(0x54), RTCAlarmHours(0x55),
            RTCAlarmDayDate(0x56), CorePillActivationTimeoutMinutes(0x57), PillNumberMissedPacketsBeforeCommandMaxWindowshort(0x58), PillNumberMissedPacketsBeforeCommandMaxWindowlong(0x59), PillNumberMissedPacketsBeforePillLost(0x5a),
            /**
             * Temp00 to Temp16 occupy the 17 consecutive codes 0x5C to 0x6C.
             */
            BluetoothEnable(0x5b), Temp00(0x5c), Temp01(0x5d), Temp02(0x5e), Temp03(0x5f),
            Temp04(0x60), Temp05(0x61), Temp06(0x62), Temp07(0x63), Temp08(0x64),
            Temp09(0x65), Temp10(0x66), Temp11(0x67), Temp12(0x68), Temp13(0x69),
            Temp14(0x6a), Temp15(0x6b), Temp16(0x6c),IntervalBetweenSpO2SessionsMinutes(0x6d),DurationSpO2SessionSeconds(0x6e),
            /**
             * The eight SSI digit parameters take codes 0x6F to 0x76, and the terminator takes
             * 0x77.
             */
            TETRA_SSIDigit1(0x6f),TETRA_SSIDigit2(0x70),TETRA_SSIDigit3(0x71),TETRA_SSIDigit4(0x72),TETRA_SSIDigit5(0x73),
            TETRA_SSIDigit6(0x74),TETRA_SSIDigit7(0x75),TETRA_SSIDigit8(0x76),TETRA_SSITerminator(0x77),NumberOf15sIntervalsBetweenSDS(0x78),
            BroadPulseThreshold(0x79),HeatFluxBiasValue(0x7a),HeatFluxSensitivity1(0x7b),HeatFluxSensitivity2(0x7c),LowSpO2AlarmLevel(0x7d),
            ImpedanceDriveThresholdHigh(0x7e),ImpedanceDriveThresholdLow(0x7f),BroadPulseHRHighThreshold(0x80),
            RTCAlarm1Minute(0x81), RTCAlarm1Hour(0x82),
            RTCAlarm2Minute(0x83), RTCAlarm2Hour(0x84),
            WakeUpDuration1Minutes(0x85), WakeUpDuration2Minutes(0x86), HibernationMode(0x87),
            FallMinimumAccelerometerExcursion(0x88), MaxTimeBetweenExcursionAndChangeToNonVerticalForFall(0x89), TimeBetweenChangeToNonVerticalAndCheckForStationary(0x8a),IrregularRhythmThreshold(0x8b),
            SetImpedanceRespBufferLength(0x8c),DistanceToPeakCheckingDiagnostic(0x8d), LEDsOnAltimeterBoardControl(0x8e), CustomiseDeviceTypeAndSubType(0x8f),
            // 13 point temperatures
            Temp00_13Pt(0x96), Temp01_13Pt(0x97), Temp02_13Pt(0x98), Temp03_13Pt(0x99), Temp04_13Pt(0x9a),
            /**
             * The 13 point series spans 0x96 (Temp00_13Pt) to 0xA2 (Temp12_13Pt); the codes 0x90
             * to 0x95 before it have no constant.
             */
            Temp05_13Pt(0x9b), Temp06_13Pt(0x9c), Temp07_13Pt(0x9d), Temp08_13Pt(0x9e), Temp09_13Pt(0x9f),
            Temp10_13Pt(0xa0), Temp11_13Pt(0xa1), Temp12_13Pt(0xa2), WakeUpV2IntervalMinutes(0xa3), WakeUpV2DurationMinutes(0xa4)
            ;

    /**
     * The code used by encodeCalibrationType and matched by fromInteger; it is distinct for each
     * constant, so lookups are unambiguous.
     */
    private final int value;

    private SemCalibrationParameterType(int thisCode) {
        value = thisCode;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Scans all constants in declaration order; fromInteger(0x4B) returns RTCSeconds, while both
     * 0x19 and 0 return None, so an unknown code cannot be told apart from the None constant
     * itself.
     */
    public static SemCalibrationParameterType fromInteger(int opCode) {
        for (SemCalibrationParameterType v : SemCalibrationParameterType.values()) {
            if (v.getValue() == opCode) {
                return v;
            }
        }
        return SemCalibrationParameterType.None;
    }

}
