package com.tallezo.sdk.decoder;

/**
 * Contains the sem core patch temperature information received in a single message.
 */
public class CorePatchInfo implements Cloneable {

	private DateTime lastUpdatedTime;
	private long timestampMillis;


	public Object clone() {
		try
		{
			CorePatchInfo clone = (CorePatchInfo)super.clone();
			// Copies the device time so a clone never shares a calendar with the original;
			// lastUpdatedTime must not be null here.
			clone.lastUpdatedTime = (DateTime)this.lastUpdatedTime.clone();
			return clone;
		}
		catch (CloneNotSupportedException ex)
		{
			return null;
		}
	}

	
	/**
	 * -1 in temperature and serial number marks the empty default instance.
	 */
	private double temperature = -1;
	/**
	 * Gets the temperature of the sensor reading.
	 */
	public double getTemperature() { return temperature; }
		
	private int serialNumber = -1;
	/**
	 * Gets the serial number of the sensor header.
	 */
	public int getID()
	{
		return this.serialNumber;
	}


	/**
	 * Gets the number of milliseconds since the patch last provided an update.
	 */
	public long getlastUpdated() {
		// Host wall-clock age since construction, not device time. Example: created 2500 ms ago
		// gives 2500.
		return System.currentTimeMillis() - this.timestampMillis;
	}


	/**
	 * Gets the time when this sample was last updated.
	 */
	public DateTime getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}


	/**
	 * Creates an instance of this object with 'empty' default values.
	 */
	public CorePatchInfo() {
		this(-1, -1, DateTime.now());
	}
	
	
	/**
	 * The constructor of this object
	 * @param serialNumber The serial number
	 * @param temperature The actual temperature.
	 * @param semDevTime The device time of the sample.
	 */
	public CorePatchInfo(int serialNumber, double temperature, DateTime semDevTime) { 
		this.temperature = temperature;
		this.serialNumber = serialNumber;
		// Host time, kept apart from the device time stored next.
		this.timestampMillis = System.currentTimeMillis();
		this.lastUpdatedTime = semDevTime;
	}
}
