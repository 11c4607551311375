/*
 * Holds one decoded summary snapshot of physiological, alarm, temperature, battery and activity
 * values, grouped into inner holder classes that the outer constructor creates. Numeric fields
 * start at -1 and enum fields at Unknown, Indeterminate or Stationary, and same-package code can
 * write the package-private fields directly. Several results are derived rather than stored:
 * SemAlarms.getGeneral folds detailed alarm sets into broad categories, BatteryInfo turns voltage
 * and type into a level and a percentage, and getOxygenSaturation and the orientation getters
 * consult the alarms. clone copies every nested holder so the copy and the source share no mutable
 * holder, and toString chains each holder's toString into one CRLF-separated report.
 */
package com.tallezo.sdk.decoder;

import java.util.EnumSet;
import java.util.HashMap;

public class SemSummaryInfo implements Cloneable {

	/**
	 * Result type of BatteryInfo.getLevel; Unknown is returned only when the voltage is negative,
	 * which includes the -1 starting value.
	 */
	public static enum SemBatteryLevel {
		Low,
		Good,
		Excellent,
		Unknown
	}
	
	/**
	 * Each colour carries an explicit integer code, and fromInteger looks constants up by that
	 * code rather than by ordinal(), so the codes must stay unique.
	 */
	public static enum PhysiologicalWelfareIndexType {
		Unknown(0),
		Green(1),
		Yellow(2),
		Red(3),
		Grey(4),
		Blue(5);
	    
	    PhysiologicalWelfareIndexType(int code)
	    {
	        this.code = code;
	    }
	
	    private final int code;
	    public final int getValue()
	    {
	        return code;
	    }
	
	    /**
	     * Linear scan over values(); the first constant whose code matches wins and any unmatched
	     * number falls back to Unknown, e.g. 3 gives Red and 9 gives Unknown.
	     */
	    public static PhysiologicalWelfareIndexType fromInteger(int value) {
	        for (PhysiologicalWelfareIndexType val : PhysiologicalWelfareIndexType.values())
	            if (val.getValue()==value)
	                return val;
	        
	        return PhysiologicalWelfareIndexType.Unknown;
	    }
	    
	    /**
	     * Grey maps to the two-letter GY, which keeps it distinct from Green's G. If a constant is
	     * added without its own case, the default branch returns U.
	     */
	    public final String toPWIString()
	    {
	    	switch (this)
	    	{
	    	case Blue:
	    		return "B";
	    	case Green:
	    		return "G";
	    	case Grey:
	    		return "GY";
	    	case Red:
	    		return "R";
	    	case Unknown:
	    		return "U";
	    	case Yellow:
	    		return "Y";
	    	default:
	    		return "U";
	    	
	    	}
	    }
	    
	}
	
	public static enum SemECGFilterMode {
		Indeterminate,
		Ambulatory,
		Diagnostic
	}
	
	public static enum SemDataDisclosureMode {
		Indeterminate,
		Partial,
		Full
	}
	
	public static enum BatteryType {
		Unknown,
		Disposable,
		Rechargable;
		
		/**
		 * Maps 1 to Disposable and 2 to Rechargable and anything else to Unknown. The parameter is
		 * a boxed Integer, so the comparisons unbox it and a null argument throws
		 * NullPointerException.
		 */
		public static BatteryType fromInteger(Integer value) {
	        if (value==1)
	        	return BatteryType.Disposable;
	        else if(value==2)
	        	return BatteryType.Rechargable;
	        else
	            return BatteryType.Unknown;
	    }
	}
	
	/**
	 * There is no Unknown constant, so the constructor's Stationary default cannot be told apart
	 * from a decoded Stationary.
	 */
	public static enum MotionType {
		Stationary,
		MovingFast,
		MovingSlowly
	}
	
	/**
	 * Codes 0 to 5 equal the first six OrientationOrMotionType codes; getOrientationFallOrMotion
	 * and getOrientationOrFall convert between the two enums by code, so the two sets of numbers
	 * must stay aligned.
	 */
	public static enum BodyPositionType {
		Unknown(0),
		Upright(1),
		Prone(2),
		Supine(3),
		Inverted(4),
		Side(5);

	    BodyPositionType(int code)
	    {
	        this.code = code;
	    }
	
	    private final int code;
	    public final int getValue()
	    {
	        return code;
	    }
	
	    public static BodyPositionType fromInteger(int value) {
	        for (BodyPositionType val : BodyPositionType.values())
	            if (val.getValue()==value)
	                return val;
	            
	        return BodyPositionType.Unknown;
	    }
	    
	    
	}
	
	/**
	 * Adds Fall, MovingFast and MovingSlowly at codes 10 to 12, apart from the position codes 0 to
	 * 5 that are shared with BodyPositionType.
	 */
	public static enum OrientationOrMotionType {
		Unknown(0),
		Upright(1),
		Prone(2),
		Supine(3),
		Inverted(4),
		Side(5),
		Fall(10),
		MovingFast(11),
		MovingSlowly(12);

	    OrientationOrMotionType (int code)
	    {
	        this.code = code;
	    }
	
	    private final int code;
	    public final int getValue()
	    {
	        return code;
	    }
	
	    /**
	     * Same fallback as the other lookups: an unmatched code such as 6 gives Unknown.
	     */
	    public static OrientationOrMotionType fromInteger(int value) {
	        for (OrientationOrMotionType val : OrientationOrMotionType.values())
	            if (val.getValue()==value)
	                return val;
	        
	        return Unknown;
	    }
	}
	
	/**
	 * Inner (non-static) class, so each instance needs an enclosing SemSummaryInfo. Its
	 * package-private fields can be written directly by same-package code, and both rates stay at
	 * -1 until they are.
	 */
	public class HeartRateInfo implements Cloneable {
		/**
		 * A shallow copy is enough because both fields are primitives.
		 */
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append ("  HEART RATE: ");
			builder.append (" ECG Rate="+this.ecgRate+"BPM");
			builder.append(", Nonin Rate="+this.noninRate+"BPM");
			builder.append ("\r\n");
			
			return builder.toString();
		}
		
		public HeartRateInfo() {
			this.ecgRate = -1;
			this.noninRate = -1;
		}
	
		public double getEcgRate() {
			return ecgRate;
		}

		public double getNoninRate() {
			return noninRate;
		}

		double ecgRate;
		double noninRate;
	}
	
	/**
	 * Three independent breathing-rate estimates, each starting at -1; toString prints all three
	 * with a BPM suffix.
	 */
	public class BreathingRateInfo implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append ("  BREATHING INFO: ");
			builder.append (" Belt Sensor="+this.beltSensorRate+"BPM");
			builder.append(", ECG Derived="+this.ecgDerivedRate+"BPM");
			builder.append(", Impedance="+this.impedanceRate+"BPM");
			builder.append ("\r\n");
			
			return builder.toString();
		}
		
		public BreathingRateInfo()
		{
			beltSensorRate = -1;
			ecgDerivedRate = -1;
			impedanceRate = -1;
		}
	
		public double getBeltSensorRate() {
			return beltSensorRate;
		}
	
		public double getEcgDerivedRate() {
			return ecgDerivedRate;
		}
	
		public double getImpedanceRate() {
			return impedanceRate;
		}
	
		double beltSensorRate;
		double ecgDerivedRate;
		double impedanceRate;
	}
	
	/**
	 * Four EnumSets hold the detailed alarms. The broad categories are not stored; getGeneral
	 * recomputes them from subjectAlarms and equipmentAlarms on every call. The getters return the
	 * live sets, so changing them changes what getGeneral, the has methods, the Info strings and
	 * SemSummaryInfo.getOxygenSaturation report.
	 */
	public class SemAlarms implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			// super.clone alone would leave both objects sharing the same sets; cloning each
			// EnumSet lets the copy's alarms change without touching the source.
			SemAlarms clone = (SemAlarms)super.clone();
			
			clone.spO2Alarms = spO2Alarms.clone();
			clone.equipmentAlarms = equipmentAlarms.clone();
			clone.subjectAlarms = subjectAlarms.clone();
			clone.equipmentBufferAlarms = equipmentBufferAlarms.clone();
			
			return clone;
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			// One indented line per group, in the order general, subject, sensor, sensor buffer,
			// oxygen saturation.
			builder.append("  SEM ALARMS:\r\n");
			
			builder.append("    "+getGeneralAlarmsInfo()+"\r\n");
			builder.append("    "+getSubjectAlarmsInfo()+"\r\n");
			builder.append("    "+getSensorAlarmsInfo()+"\r\n");
			builder.append("    "+getSensorBufferAlarmsInfo()+"\r\n");
			builder.append("    "+getOxygenSaturationAlarmsInfo()+"\r\n");
			
			return builder.toString();
		}
		
		/**
		 * Starts with empty sets rather than null, so the getters, getGeneral and the Info methods
		 * can iterate and query without null checks.
		 */
		public SemAlarms()
		{
			this.spO2Alarms = EnumSet.noneOf(SpO2Alarm.class);
			this.equipmentAlarms = EnumSet.noneOf(EquipmentAlarm.class);
			this.subjectAlarms = EnumSet.noneOf(SubjectAlarm.class);
			this.equipmentBufferAlarms = EnumSet.noneOf(EquipmentBufferAlarm.class);
		}
		public EnumSet<SpO2Alarm> getOxygenSaturation() {
			return spO2Alarms;
		}
		public EnumSet<EquipmentAlarm> getSensor() {
			return equipmentAlarms;
		}
		public EnumSet<SubjectAlarm> getSubject() {
			return subjectAlarms;
		}
		public EnumSet<EquipmentBufferAlarm> getSensorBuffer() {
			return equipmentBufferAlarms;
		}
		
		/**
		 * Package-private. It removes PanicButton from the subject set, after which getGeneral no
		 * longer reports the PanicButton category; removing an absent element leaves the set
		 * unchanged.
		 */
		final void clearPanicButton()
		{
			subjectAlarms.remove(SubjectAlarm.PanicButton);
		}
		
		/**
		 * Builds a fresh set on each call. Any of the four heart-rate subject alarms gives
		 * Cardiac; SpO2Low or any low, high or apnea breathing alarm gives Respiratory; only
		 * FallDetected, not FallSuspected, gives Fall; PanicButton passes through; any equipment
		 * alarm at all gives Sensor. spO2Alarms and equipmentBufferAlarms are not consulted.
		 * Example: subject {SpO2Low, PanicButton} with no equipment alarms gives {Respiratory,
		 * PanicButton}.
		 */
		public EnumSet<GeneralAlarm> getGeneral() {
			EnumSet<GeneralAlarm> general = EnumSet.noneOf(GeneralAlarm.class); 
			if (subjectAlarms.contains(SubjectAlarm.HeartRateHigh_BroadComplex) ||
				subjectAlarms.contains(SubjectAlarm.HeartRateHigh_ECG) ||
				subjectAlarms.contains(SubjectAlarm.HeartRateIrregularRhythm) ||
				subjectAlarms.contains(SubjectAlarm.HeartRateLow_ECG))
				general.add(GeneralAlarm.Cardiac);
	
			if (subjectAlarms.contains(SubjectAlarm.SpO2Low)  ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateLow_Impedance) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateLow_EDR) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateLow_BeltSensor) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateHigh_Impedance) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateHigh_EDR) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateHigh_BeltSensor) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateApnea_Impedance) ||
				subjectAlarms.contains(SubjectAlarm.BreathingRateApnea_BeltSensor))
				general.add(GeneralAlarm.Respiratory);
	
			if (subjectAlarms.contains(SubjectAlarm.FallDetected))
				general.add(GeneralAlarm.Fall);
	
			if (subjectAlarms.contains(SubjectAlarm.PanicButton))
				general.add(GeneralAlarm.PanicButton);

			if (!equipmentAlarms.isEmpty())
				general.add(GeneralAlarm.Sensor);
			
			return general;
		}
		
		/**
		 * Calls getGeneral, which rebuilds the whole category set, and then tests one member; the
		 * other has methods below work the same way.
		 */
		public boolean hasCardiacAlarm()
		{
			return getGeneral().contains(GeneralAlarm.Cardiac);
		}
	
		public boolean hasRespiratoryAlarm()
		{
			return getGeneral().contains(GeneralAlarm.Respiratory);
		}
	
		public boolean hasFallAlarm()
		{
			return getGeneral().contains(GeneralAlarm.Fall);
		}
	
		public boolean hasPanicAlarm()
		{
			return getGeneral().contains(GeneralAlarm.PanicButton);
		}
	
		public boolean hasSensorAlarm()
		{
			return getGeneral().contains(GeneralAlarm.Sensor);
		}
		
		/**
		 * The local builder shadows the subjectAlarms field, so the loop reads the set through
		 * getSubject(). Entries come in EnumSet iteration order, which is the enum's declaration
		 * order, and the first flag suppresses the leading comma. An empty set yields only the
		 * header.
		 */
		public String getSubjectAlarmsInfo()
		{
			StringBuilder subjectAlarms = new StringBuilder("SUBJECT ALARMS: ");
			
			boolean first = true;
			for(SubjectAlarm subjectAlarm : getSubject())
			{
				switch (subjectAlarm)
				{
				case BreathingRateApnea_BeltSensor:
					subjectAlarms.append((first ? "" : ", ") + "Apnea (Belt)");
					break;
				case BreathingRateApnea_Impedance:
					subjectAlarms.append((first ? "" : ", ") + "Apnea (Impedance)");
					break;
				case BreathingRateHigh_BeltSensor:
					subjectAlarms.append((first ? "" : ", ") + "High Breathing Rate (Belt)");
					break;
				case BreathingRateHigh_EDR:
					subjectAlarms.append((first ? "" : ", ") + "High Breathing Rate (EDR)");
					break;
				case BreathingRateHigh_Impedance:
					subjectAlarms.append((first ? "" : ", ") + "High Breathing Rate (Impedance)");
					break;
				case BreathingRateLow_BeltSensor:
					subjectAlarms.append((first ? "" : ", ") + "Low Breathing Rate (Belt)");
					break;
				case BreathingRateLow_EDR:
					subjectAlarms.append((first ? "" : ", ") + "Low Breathing Rate (EDR)");
					break;
				case BreathingRateLow_Impedance:
					subjectAlarms.append((first ? "" : ", ") + "Low Breathing Rate (Impedance)");
					break;
				case FallDetected:
					subjectAlarms.append((first ? "" : ", ") + "Fall Detected");
					break;
				case FallSuspected:
					subjectAlarms.append((first ? "" : ", ") + "Fall Suspected");
					break;
				case HeartRateHigh_BroadComplex:
					subjectAlarms.append((first ? "" : ", ") + "High Heart Rate (Broad Complex)");
					break;
				case HeartRateHigh_ECG:
					subjectAlarms.append((first ? "" : ", ") + "High Heart Rate");
					break;
				case HeartRateIrregularRhythm:
					subjectAlarms.append((first ? "" : ", ") + "Irregular Heart Rate");
					break;
				case HeartRateLow_ECG:
					subjectAlarms.append((first ? "" : ", ") + "Low Heart Rate");
					break;
				case PanicButton:
					subjectAlarms.append((first ? "" : ", ") + "Panic Button");
					break;
				case SpO2Low:
					subjectAlarms.append((first ? "" : ", ") + "Low Oxygen Saturation");
					break;
				default:
					break;
				
				}
				
				first = false;
			}
			
			return subjectAlarms.toString();

		}
		
		/**
		 * Iterates the set built by getGeneral, so the labels show the derived categories. Fall is
		 * labelled Fall Detected because only the FallDetected subject alarm produces it.
		 */
		public String getGeneralAlarmsInfo()
		{
			StringBuilder generalAlarms = new StringBuilder("GENERAL ALARMS: ");
			
			boolean first = true;
			for(GeneralAlarm generalAlarm : getGeneral())
			{
				switch (generalAlarm)
				{
				case Cardiac:
					generalAlarms.append ((first ? "" : ", ") + "Cardiac");
					break;
				case Fall:
					generalAlarms.append ((first ? "" : ", ") + "Fall Detected");
					break;
				case PanicButton:
					generalAlarms.append ((first ? "" : ", ") + "Panic Button");
					break;
				case Respiratory:
					generalAlarms.append ((first ? "" : ", ") + "Respiratory");
					break;
				case Sensor:
					generalAlarms.append ((first ? "" : ", ") + "Sensor");
					break;
				default:
					break;
				
				}
				
				first = false;
			}
			
			return generalAlarms.toString();
		}
		
		/**
		 * The continue branches skip the first=false at the end of the loop. A skipped entry
		 * therefore never causes a leading comma before the next label. Example: {Accelerometer,
		 * LeadOff} prints only Lead Off, in either iteration order.
		 */
		public String getSensorAlarmsInfo()
		{
			StringBuilder sensorAlarms = new StringBuilder("SENSOR ALARMS: ");
			
			boolean first = true;
			for (EquipmentAlarm sensorAlarm : getSensor())
			{
				switch (sensorAlarm)
				{
				case Accelerometer:
					//These are handled by SensorBuffer alarms
					continue;
				case BeltOff:
					sensorAlarms.append ((first ? "" : ", ") + "Belt Off");
					break;
				case ECGSaturation:
					//These are handled by SensorBuffer alarms
					continue;
				case LeadOff:
					sensorAlarms.append ((first ? "" : ", ") + "Lead Off");
					break;
				case LowBattery:
					sensorAlarms.append ((first ? "" : ", ") + "Low Battery");
					break;
				case SensorFault:
					sensorAlarms.append ((first ? "" : ", ") + "Sensor Fault");
					break;
				case CannedDataMode:
					sensorAlarms.append ((first ? "" : ", ") + "Canned Data Mode");
					break;
				default:
					break;
				
				}
				
				first = false;
			}
			
			return sensorAlarms.toString();
		}
		
		/**
		 * Labels only. The same non-empty set also makes SemSummaryInfo.getOxygenSaturation return
		 * -1.
		 */
		public String getOxygenSaturationAlarmsInfo()
		{
			StringBuilder oxygenSaturationAlarms = new StringBuilder("OXYGGEN SATURATION ALARMS: ");
			
			boolean first = true;
			for (SpO2Alarm oxyAlarm : getOxygenSaturation())
			{
				switch (oxyAlarm)
				{
				case BadPulse:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "Bad Pulse Detected");
					break;
				case LowPerfusion:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "Perfusion (Low)");
					break;
				case MarginalPerfusion:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "Perfusion (Marginal)");
					break;
				case OutOfTrack:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "Out Of Track");
					break;
				case SensorAlarm:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "General Sensor Fault");
					break;
				case SensorDisconnected:
					oxygenSaturationAlarms.append ((first ? "" : ", ") + "Sensor Disconnected");
					break;
				default:
					break;
				
				}
				
				first = false;
			}
			
			return oxygenSaturationAlarms.toString();
		}

		/**
		 * equipmentBufferAlarms does not feed getGeneral, so these overflows appear only in this
		 * text and through getSensorBuffer.
		 */
		public String getSensorBufferAlarmsInfo()
		{
			StringBuilder sensorBufferAlarms = new StringBuilder("SENSOR BUFFER ALARMS: ");
		
			boolean first = true;
			for (EquipmentBufferAlarm sensorBufferAlarm : getSensorBuffer())
			{
				switch (sensorBufferAlarm)
				{
				case Accelerometer:
					sensorBufferAlarms.append ((first ? "" : ", ") + "Accelerometer Overflow");
					break;
				case ECGSaturation:
					sensorBufferAlarms.append ((first ? "" : ", ") + "ECG Overflow");
					break;
				default:
					break;
				}
				
				first = false;
			}
			
			return sensorBufferAlarms.toString();
		}

		/**
		 * All four start as empty sets from the constructor and are replaced by independent copies
		 * in clone.
		 */
		EnumSet<SpO2Alarm> spO2Alarms;
		EnumSet<EquipmentAlarm> equipmentAlarms;
		EnumSet<SubjectAlarm> subjectAlarms;
		EnumSet<EquipmentBufferAlarm> equipmentBufferAlarms;
	}
	
	/**
	 * Groups skin, heat-flux, ambient, core-pill and dermal-patch readings plus an estimated core
	 * temperature. Both maps hold CorePatchInfo values keyed by Integer and are walked the same
	 * way by toString and the two getLatest methods.
	 */
	public class TemperatureInfo implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			// The ambient and heat-flux holders are cloned. Each map is rebuilt as a new HashMap
			// holding the clone of every value, so adding or removing entries in one map does not
			// affect the other. The Integer keys are reused because they are immutable.
			TemperatureInfo clone = (TemperatureInfo)super.clone();
			
			clone.ambientReadings = (AmbientTemperatureInfo)this.ambientReadings.clone();
			
			clone.corePillReadings = new HashMap<Integer, CorePatchInfo>();
			for (Integer id : this.corePillReadings.keySet())
			{
				CorePatchInfo value = (CorePatchInfo)this.corePillReadings.get(id).clone();
				clone.corePillReadings.put(id, value);
			}
			
			clone.dermalPatchReadings = new HashMap<Integer, CorePatchInfo>();
			for (Integer id : this.dermalPatchReadings.keySet())
			{
				CorePatchInfo value = (CorePatchInfo)this.dermalPatchReadings.get(id).clone();
				clone.dermalPatchReadings.put(id, value);
			}
			
			clone.heatFluxReadings = (HeatFluxSensorInfo)heatFluxReadings.clone();				
			
			return clone;
		}
		
		/**
		 * Skin and per-reading temperatures pass through SemUtility.round with 2, while the
		 * estimated core temperature is printed as stored. Readings are listed in HashMap
		 * iteration order, which is unspecified and not sorted by key. Null values are skipped,
		 * and an empty map prints its NO ... READINGS line instead.
		 */
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("  TEMPERATURE INFO:\r\n");
			builder.append("    Skin Temperature="+SemUtility.round(this.skinTemperature,2)+" Deg C\r\n");
			
			builder.append(heatFluxReadings.toString());
			builder.append(ambientReadings.toString());
			
			if (!this.corePillReadings.isEmpty())
			{
				builder.append("    CORE PILL READINGS:\r\n");
				for (Integer key : this.corePillReadings.keySet())
				{
					CorePatchInfo corePillInfo = this.corePillReadings.get(key);
					
					if (corePillInfo!=null)
						builder.append("      Serial ID="+corePillInfo.getID()+", Temperature="+SemUtility.round(corePillInfo.getTemperature(),2)+" Deg C, Last Updated="+corePillInfo.getlastUpdated()+"ms\r\n");
				}
			} else {
				builder.append("    NO CORE PILL READINGS\r\n");
			}
	
			if (!this.dermalPatchReadings.isEmpty())
			{
				builder.append("    DERMAL PATCH READINGS:\r\n");
				for (Integer key : this.dermalPatchReadings.keySet())
				{
					CorePatchInfo dermalPatchInfo = this.dermalPatchReadings.get(key);
					
					if (dermalPatchInfo!=null)
						builder.append("      Serial ID="+dermalPatchInfo.getID()+", Temperature="+SemUtility.round(dermalPatchInfo.getTemperature(),2)+" Deg C, Last Updated="+dermalPatchInfo.getlastUpdated()+"ms\r\n");
				}
	
			} else {
				builder.append("    NO DERMAL PATCH READINGS\r\n");
			}
	
			builder.append("    Estimated Core Pill="+this.estimatedCoreTemperature+" Deg C\r\n");
			
			return builder.toString();
		}
		
		public double getSkinTemperature() {
			return skinTemperature;
		}
	
		public HeatFluxSensorInfo getHeatFluxReadings() {
			return heatFluxReadings;
		}
	
		public AmbientTemperatureInfo getAmbientReadings() {
			return ambientReadings;
		}
	
		/**
		 * Returns the live map. Entries a caller adds here are seen by toString, clone and
		 * getLatestCorePillReading.
		 */
		public HashMap<Integer, CorePatchInfo> getCorePillReadings() {
			return corePillReadings;
		}
	
		public HashMap<Integer, CorePatchInfo> getDermalPatchReadings() {
			return dermalPatchReadings;
		}
	
		public double getEstimatedCoreTemperature() {
			return estimatedCoreTemperature;
		}
	
		public TemperatureInfo()
		{
			skinTemperature = -1;
			heatFluxReadings = new HeatFluxSensorInfo();
			ambientReadings = new AmbientTemperatureInfo();
			corePillReadings = new HashMap<Integer, CorePatchInfo>();
			dermalPatchReadings = new HashMap<Integer, CorePatchInfo>();		 
			estimatedCoreTemperature = -1;
		}
	
		/**
		 * Returns null for an empty map. Otherwise it scans every value and replaces the current
		 * best whenever that value's getLastUpdatedTime isDateAfter the best's, so the result is
		 * the most recently updated pill as judged by isDateAfter.
		 */
		public CorePatchInfo getLatestCorePillReading()
		 {
			if (this.corePillReadings.size() == 0){
		       return null;
		   }
	
		   CorePatchInfo latestPill = null;
		   
		   for (Integer key : this.corePillReadings.keySet())
		   {
			   CorePatchInfo corePill = this.corePillReadings.get(key);
			   
			    if (latestPill == null || corePill.getLastUpdatedTime().isDateAfter(latestPill.getLastUpdatedTime())){
			    	latestPill = corePill;
			    }
		   }
			
		   return latestPill;
		 }
	
		 /**
		  * Same scan as getLatestCorePillReading, applied to dermalPatchReadings; returns null
		  * when the map is empty.
		  */
		 public CorePatchInfo getLatestDermalPatchReading()
		 {
			if (this.dermalPatchReadings.size() == 0){
		       return null;
		   }
	
		   CorePatchInfo latestPatch = null;
		   
		   for (Integer key : this.dermalPatchReadings.keySet())
		   {
			   CorePatchInfo dermalPatch = this.dermalPatchReadings.get(key);
			   
			    if (latestPatch == null || dermalPatch.getLastUpdatedTime().isDateAfter(latestPatch.getLastUpdatedTime())){
			    	latestPatch = dermalPatch;
			    }
		   }
			
		   return latestPatch;
		 }
	
		double skinTemperature;
		HeatFluxSensorInfo heatFluxReadings;
		 /**
		  * Private, unlike the sibling fields, so other code reaches it only through
		  * getAmbientReadings, which returns the live holder.
		  */
		 private AmbientTemperatureInfo ambientReadings;
		 HashMap<Integer, CorePatchInfo> corePillReadings;
		 HashMap<Integer, CorePatchInfo> dermalPatchReadings;
		 double estimatedCoreTemperature;
	
		/**
		 * Nested inside the inner TemperatureInfo, so creating one needs a TemperatureInfo
		 * instance, which in turn needs a SemSummaryInfo. Its clone is shallow because all fields
		 * are primitives.
		 */
		public class HeatFluxSensorInfo implements Cloneable {
			public Object clone() throws CloneNotSupportedException
			{
				return super.clone();
			}
			
			public String toString()
			{
				StringBuilder builder = new StringBuilder();
				
				builder.append("    HEAT FLUX SENSOR:");
				builder.append("  Sensor1="+SemUtility.round(this.sensor1Reading,2)+" Deg C");
				builder.append(", Sensor2="+SemUtility.round(this.sensor2Reading,2)+" Deg C");
				builder.append(", Thermistor="+SemUtility.round(this.thermistorTemperature,2)+" Deg C");
				builder.append ("\r\n");
				
				return builder.toString();
			}
			
			public HeatFluxSensorInfo()
			{
				 sensor1Reading = -1;
				 sensor2Reading = -1;
				 thermistorTemperature = -1;
			}
			
			public double getSensor1Reading() {
				return sensor1Reading;
			}
		
			public double getSensor2Reading() {
				return sensor2Reading;
			}
		
			public double getThermistorTemperature() {
				return thermistorTemperature;
			}
		
			double sensor1Reading;
			double sensor2Reading;
			double thermistorTemperature;
			
		}
			 
		/**
		 * Has no getters; its three readings are reachable only through package access or through
		 * toString.
		 */
		public class AmbientTemperatureInfo implements Cloneable {
			public Object clone() throws CloneNotSupportedException
			{
				return super.clone();
			}
			
			public String toString()
			{
				StringBuilder builder = new StringBuilder();
				
				builder.append("    AMBIENT TEMP:");
				builder.append("  Infra Red="+SemUtility.round(this.infraRedReading,2)+" Deg C");
				builder.append(", Thermistor 1="+SemUtility.round(this.thermistor1Reading,2)+" Deg C");
				builder.append(", Thermistor 2="+SemUtility.round(this.thermistor2Reading,2)+" Deg C");
				builder.append ("\r\n");
				
				return builder.toString();
			}
		
			public AmbientTemperatureInfo()
			{
				 infraRedReading = -1;
				 thermistor1Reading = -1;
				 thermistor2Reading = -1;
			}
			
			double infraRedReading;
			double thermistor1Reading;
			double thermistor2Reading;	 
	 	}
	}

	/**
	 * Seven quality and confidence values, each -1 until written. toString prints them with a %
	 * suffix across three lines, and clone is shallow because all fields are primitives.
	 */
	public class QualityConfidenceInfo implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("  QUALITY CONFIDENCE INFORMATION:\r\n");
			builder.append("    ECG Quality="+this.ecgQuality+"%");
			builder.append(", Belt Quality="+this.beltQuality+"%");
			builder.append(", EDR Quality="+this.edrQuality+"%");
			builder.append ("\r\n");
	
			builder.append("    Impedance Quality="+this.impedanceQuality+"%");
			builder.append(", PWI Confidence="+this.pwiConfidence+"%");
			builder.append(", Breathing Rate Confidence="+this.breathingRateConfidence+"%");
			builder.append ("\r\n");
	
			builder.append("    Heart Rate Confidence="+this.heartRateConfidence+"%\r\n");
			
			return builder.toString();
		}
		
		public QualityConfidenceInfo()
		{
			 ecgQuality = -1;
			 beltQuality = -1;
			 edrQuality = -1;
			 impedanceQuality = -1;
			 pwiConfidence = -1;
			 breathingRateConfidence = -1;
			 heartRateConfidence = -1;
		}
	
		public double getECGQuality() {
			return ecgQuality;
		}
	
		public double getBeltQuality() {
			return beltQuality;
		}
	
		public double getEDRQuality() {
			return edrQuality;
		}
	
		public double getImpedanceQuality() {
			return impedanceQuality;
		}
	
		public double getPWIConfidence() {
			return pwiConfidence;
		}
	
		public double getBreathingRateConfidence() {
			return breathingRateConfidence;
		}
	
		public double getHeartRateConfidence() {
			return heartRateConfidence;
		}
	
		double ecgQuality;
		 double beltQuality;
		 double edrQuality;
		 double impedanceQuality;
		 double pwiConfidence;
		 double breathingRateConfidence;
		 double heartRateConfidence;
	}

	/**
	 * toString labels voltage in mV, and getLevel and getChargePercentage both derive from it.
	 * lowIndication is a nullable Boolean whose null starting state prints as Unknown.
	 */
	public class BatteryInfo implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("  BATTERY INFO:");
			builder.append("  Type="+this.batteryType);
			builder.append(", Voltage="+this.voltage+"mV");
			builder.append(", Low Warning="+(this.lowIndication==null ? "Unknown" : this.lowIndication));
			builder.append ("\r\n");
	
			return builder.toString();
		}
		
		public BatteryInfo()
		{
			 batteryType = BatteryType.Unknown;
			 voltage = -1;
			 lowIndication = null;		
		}
	
		public BatteryType getBatteryType() {
			return batteryType;
		}
	
		public double getVoltage() {
			return voltage;
		}
	
		/**
		 * Returns the Boolean as is, including null; unboxing a null result into a boolean throws
		 * NullPointerException.
		 */
		public Boolean hasLowIndication() {
			return lowIndication;
		}
	
		/**
		 * A negative voltage, including the -1 start, gives Unknown. Disposable cells use voltage
		 * alone: at most 2600 is Low, at most 3000 Good, above that Excellent, so 2800 gives Good.
		 * Every other type, including Unknown, takes the second branch: a true low indication
		 * forces Low, otherwise at most 4000 is Good and above that Excellent, so 3800 gives Good
		 * and 4100 Excellent.
		 */
		public SemBatteryLevel getLevel()
		 {
			if (this.voltage < 0){
		       
		       return SemBatteryLevel.Unknown;
		   }
	
		   if (this.batteryType == BatteryType.Disposable){
		       if (this.voltage <= 2600){
					       return SemBatteryLevel.Low;
		       }else if (this.voltage <= 3000){
					       return SemBatteryLevel.Good;
		       }
					   return SemBatteryLevel.Excellent;
		   }else{
		       if (this.lowIndication != null && this.lowIndication){
					       return SemBatteryLevel.Low;
		       }else if (this.voltage <= 4000){
					       return SemBatteryLevel.Good;
		       }else{
					       return SemBatteryLevel.Excellent;
		       }
		   }
		 }
		 
		 /**
		  * Returns 0, not -1, for a negative voltage. Disposable cells step in 20s: 2600 is above
		  * 2550 and at most 2750, so it gives 60. Other types first return 20 for a true low
		  * indication, then walk the thresholds 3720, 3770, 3800, 3820, 3900 and 4000, so 3750
		  * gives 33 and anything above 4000 gives 100. Every bound is inclusive because the tests
		  * use <=.
		  */
		 public int getChargePercentage()
		 {
			 if (this.voltage < 0){
		       return 0;
		   }
	
		   if (this.batteryType == BatteryType.Disposable){
		       if (this.voltage <= 2300){
		           return 20;
		       }else if (this.voltage <= 2550){
		           return 40;
		       }else if (this.voltage <= 2750){
		           return 60;
		       }else if (this.voltage <= 2900){
		           return 80;
		       }else{
		           return 100;
		       }
	
		   }else{
		       if (this.lowIndication != null && this.lowIndication){
		           return 20;
		       }else if (this.voltage <= 3720){
		           return 17;
		       }else if (this.voltage <= 3770){
		           return 33;
		       }else if (this.voltage <= 3800){
		           return 42;
		       }else if (this.voltage <= 3820){
		           return 50;
		       }else if (this.voltage <= 3900){
		           return 67;
		       }else if (this.voltage <= 4000){
		           return 84;
		       }else{
		           return 100;
		       }
		   }
		 }
		
		BatteryType batteryType;
		double voltage;
		Boolean lowIndication;
	}
	
	/**
	 * Three integer activity counters, each -1 until written; clone is shallow because all fields
	 * are primitives.
	 */
	public class ActivityCount implements Cloneable {
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
		
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			
			builder.append("  ACTIVITY COUNTS:");
			builder.append("  Integration="+this.integration);
			builder.append(", Zero Crossing="+this.zeroCrossing);
			builder.append(", Time Above="+this.timeAbove);
			builder.append ("\r\n");
	
			return builder.toString();
		}
		
		public ActivityCount()
		{
			integration=-1;
			zeroCrossing=-1;
			timeAbove=-1;
		}

		public int getIntegration() {
			return integration;
		}

		public int getZeroCrossing() {
			return zeroCrossing;
		}

		public int getTimeAbove() {
			return timeAbove;
		}
		
		int integration;
		int zeroCrossing;
		int timeAbove;
	}

	/**
	 * super.clone copies the primitives and enum references, then each mutable holder and
	 * sessionTime is cloned so the copy shares none of them with the source. If any nested clone
	 * throws CloneNotSupportedException, the whole copy is abandoned and null is returned, so
	 * callers must handle null.
	 */
	@Override
	public Object clone()
	{
		try {
			SemSummaryInfo clone = (SemSummaryInfo)super.clone();
			clone.activityCount = (ActivityCount)this.activityCount.clone();
			clone.alarms = (SemAlarms)this.alarms.clone();
			clone.battery = (BatteryInfo)this.battery.clone();
			clone.breathingRate = (BreathingRateInfo)this.breathingRate.clone();
			clone.heartRate = (HeartRateInfo)this.heartRate.clone();
			clone.qualityConfidence = (QualityConfidenceInfo)this.qualityConfidence.clone();
			clone.sessionTime = (DateTime)this.sessionTime.clone();
			clone.temperature = (TemperatureInfo)this.temperature.clone();
			return clone;
		}catch (CloneNotSupportedException ex) {
			return null;
		}
	}
	
	/**
	 * Sections appear in a fixed order, and each nested holder appends its own CRLF-terminated
	 * lines. sessionTime is formatted with DateTime.StampType.BritishFullFormat. The oxygen
	 * saturation line goes through getOxygenSaturation, so it shows -1 whenever any SpO2 alarm is
	 * set.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append ("SEM SUMMARY INFORMATION:\r\n");
		builder.append("  DISCLOSURE MODE: "+this.disclosureMode+"\r\n");
		builder.append ("  ECG FILTER MODE: "+this.ecgFilterMode+"\r\n");
		builder.append ("  SESSION TIME: "+this.sessionTime.toString(DateTime.StampType.BritishFullFormat)+",  Verified="+this.sessionTimeVerified+"\r\n");
	
		builder.append(heartRate.toString());
		builder.append(breathingRate.toString());
	
		builder.append ("  MOTION TYPE: "+this.motion+"\r\n");
		builder.append ("  ORIENTATION: "+this.orientation+"\r\n");
		builder.append ("  PHYSIOLOGICAL WELFARE INDEX: "+this.physiologicalWelfareIndex+"\r\n");
	
		builder.append(this.alarms.toString());
	
		builder.append(this.temperature.toString());
	
		builder.append(this.qualityConfidence.toString());
	
		builder.append("  PRESSURE: "+this.altimeterPressure+"\r\n");
	
		builder.append(this.battery.toString());
		
		builder.append ("  STEP COUNT: "+this.stepCount+"\r\n");
		builder.append ("  PHYSIOLOGICAL STRAIN INDEX: "+this.physiologicalStrainIndex+"\r\n");
		builder.append ("  ESTIMATED PHYSIOLOGICAL STRAIN INDEX: "+this.estimatedPhysiologicalStrainIndex+"\r\n");
		builder.append ("  GALVANIC SKIN RESISTANCE: "+this.galvanicSkinResistance+"\r\n");
	
		builder.append(this.activityCount.toString());
	
		builder.append("  OXYGEN SATURATION: "+getOxygenSaturation()+"\r\n");
	
		return builder.toString();
	}
	
	 public SemDataDisclosureMode getDisclosureMode() {
		return disclosureMode;
	}

	public SemECGFilterMode getECGFilterMode() {
		return ecgFilterMode;
	}

	public boolean isSessionTimeVerified() {
		return sessionTimeVerified;
	}

	/**
	 * Returns the live DateTime; unless it is overwritten, it holds the construction time from
	 * DateTime.now() rather than an unset marker.
	 */
	public DateTime getSessionTime() {
		return sessionTime;
	}

	public HeartRateInfo getHeartRate() {
		return this.heartRate;
	}

	public BreathingRateInfo getBreathingRate() {
		return this.breathingRate;
	}

	public MotionType getMotion() {
		return this.motion;
	}

	public BodyPositionType getOrientation() {
		return this.orientation;
	}

	public PhysiologicalWelfareIndexType getPhysiologicalWelfareIndex() {
		return this.physiologicalWelfareIndex;
	}
	
	/**
	 * Precedence is fall alarm, then fast motion, then slow motion, then body position. Example: a
	 * FallDetected subject alarm with MovingFast motion gives Fall; Stationary with Supine
	 * converts code 3 into OrientationOrMotionType.Supine.
	 */
	public OrientationOrMotionType getOrientationFallOrMotion()
	{
		if(getAlarms().hasFallAlarm())
			return OrientationOrMotionType.Fall;
		else if(getMotion() == MotionType.MovingFast)
			return OrientationOrMotionType.MovingFast;
		else if(getMotion() == MotionType.MovingSlowly)
			return OrientationOrMotionType.MovingSlowly;
		 
		return OrientationOrMotionType.fromInteger(getOrientation().getValue());
	}
	
	/**
	 * Like getOrientationFallOrMotion but ignores motion, so MovingFast while lying on the side
	 * still gives Side.
	 */
	public OrientationOrMotionType getOrientationOrFall()
	{
		if(getAlarms().hasFallAlarm())
			return OrientationOrMotionType.Fall;
		
		return OrientationOrMotionType.fromInteger(getOrientation().getValue());
	}

	public SemAlarms getAlarms() {
		return alarms;
	}

	public TemperatureInfo getTemperature() {
		return temperature;
	}

	public QualityConfidenceInfo getQualityConfidence() {
		return qualityConfidence;
	}

	public double getAltimeterPressure() {
		return altimeterPressure;
	}

	public BatteryInfo getBattery() {
		return battery;
	}

	public int getStepCount() {
		return stepCount;
	}

	public double getPhysiologicalStrainIndex() {
		return physiologicalStrainIndex;
	}

	public double getEstimatedPhysiologicalStrainIndex() {
		return estimatedPhysiologicalStrainIndex;
	}

	public ActivityCount getActivityCount() {
		return activityCount;
	}

	/**
	 * Any entry in the SpO2 alarm set masks the stored value with -1; e.g. a stored 97 with
	 * LowPerfusion set gives -1. The subject alarm SpO2Low does not mask it because only
	 * getOxygenSaturation's set is checked.
	 */
	public int getOxygenSaturation() {
		if (!getAlarms().getOxygenSaturation().isEmpty())
			return -1;
		else
			return this.oxygenSaturation;
	}

	public double getGalvanicSkinResistance() {
		return galvanicSkinResistance;
	}

	/**
	 * Creates every nested holder eagerly, so the getters and toString see no null holder unless a
	 * field is later overwritten. sessionTime starts at DateTime.now() and sessionTimeVerified at
	 * false.
	 */
	public SemSummaryInfo()
	{
		 disclosureMode = SemDataDisclosureMode.Indeterminate;
		 ecgFilterMode = SemECGFilterMode.Indeterminate;
		 sessionTimeVerified = false;
		 sessionTime = DateTime.now();
		 heartRate = new HeartRateInfo();
		 breathingRate = new BreathingRateInfo();
		 motion = MotionType.Stationary;
		 orientation = BodyPositionType.Unknown;
		 physiologicalWelfareIndex = PhysiologicalWelfareIndexType.Unknown;
		 alarms = new SemAlarms();
		 temperature = new TemperatureInfo();
		 qualityConfidence = new QualityConfidenceInfo();
		 altimeterPressure = -1;
		 battery = new BatteryInfo();
		 stepCount = -1;
		 physiologicalStrainIndex = -1;
		 estimatedPhysiologicalStrainIndex = -1;
		 activityCount = new ActivityCount();
		 oxygenSaturation = -1;
		 galvanicSkinResistance = -1;
	}

	/**
	 * Package-private, so same-package code can write these directly; alarms and activityCount are
	 * private and are reached through their getters, which return the live objects.
	 */
	SemDataDisclosureMode disclosureMode;
	SemECGFilterMode ecgFilterMode;
	boolean sessionTimeVerified;
	DateTime sessionTime;
	HeartRateInfo heartRate;
	BreathingRateInfo breathingRate;
	MotionType motion;
	BodyPositionType orientation;
	PhysiologicalWelfareIndexType physiologicalWelfareIndex;
	private SemAlarms alarms;
	TemperatureInfo temperature;
	QualityConfidenceInfo qualityConfidence;
	double altimeterPressure;
	BatteryInfo battery;
	int stepCount;
	double physiologicalStrainIndex;
	double estimatedPhysiologicalStrainIndex;
	private ActivityCount activityCount;
	/**
	 * Raw stored value; read it through getOxygenSaturation to apply the SpO2 alarm masking.
	 */
	int oxygenSaturation;
	double galvanicSkinResistance;
}
