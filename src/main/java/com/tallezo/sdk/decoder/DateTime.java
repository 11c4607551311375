package com.tallezo.sdk.decoder;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The DateTime class wraps the Calendar class to hide some of the unwanted 
 * complexities such as nulls and other issues.
 * Internally the calendar class is used.
 */
public class DateTime implements Cloneable {

	@Override
	public Object clone() {
		// Copies the instant into a fresh calendar, so clone and original change independently.
		return new DateTime(this);
	}
	
	public static DateTime now() {
		return new DateTime(Calendar.getInstance());
	}
	

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Returns the live calendar, so changes made through it alter this DateTime.
	 */
	public Calendar getCalendar() { return this.calendar; }

	/**
	 * Initialises this class to the base time which is 1/1/1970:00:00:00
	 */
	public DateTime() {
		// Fields are read in the default time zone, so the hour shown for instant 0 depends on
		// that zone.
		this.calendar.setTimeInMillis(0);
	}
	
	public DateTime(long dateInMilliseconds) { 
		this.calendar.setTimeInMillis(dateInMilliseconds);
	}
	public DateTime(Calendar existingCalendar) {
		this.calendar.setTimeInMillis(existingCalendar.getTimeInMillis());
	}
	public DateTime(DateTime dateTime) {
		this.calendar.setTimeInMillis(dateTime.getCalendar().getTimeInMillis());
	}
	

	/**
	 * Month is 1-based (1 = January) and converted to Calendar's 0-based field. Hour, minute and
	 * second stay those of instant 0 in the default zone.
	 */
	public DateTime(int year, int month, int day) {
		// Initialise to base time value
		this();
		this.calendar.set(Calendar.DAY_OF_MONTH, day);
		this.calendar.set(Calendar.MONTH, month - 1);
		this.calendar.set(Calendar.YEAR, year);
	}

	/** Creates an instance using the six datetime values (year, month, day, hour, minute, second)
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public DateTime(int year, int month, int day, int hour, int minute, int second)
	{	
		// Initialise to base time value
		this(year, month, day);
		// Milliseconds remain 0 from the base instant.
		this.calendar.set(Calendar.HOUR_OF_DAY, hour);
		this.calendar.set(Calendar.MINUTE, minute);
		this.calendar.set(Calendar.SECOND, second);
	}
	
	public void setDateInMilliseconds(long dateInMS) {
		this.calendar.setTimeInMillis(dateInMS);
	}

	/**
	 * Reads a date string from an input text buffer.
	 * @param datestring
	 * @param startIndex
	 * @return
	 */
	public static DateTime createFromSEMTimeStamp(String datestring, int startIndex)
	{
		// Reads fixed positions dd?MM?yyyy?HH?mm?ss from startIndex, separators unchecked, so 19
		// characters are needed. Example: startIndex 3 on "DT:26:04:2011:11:02:21:000" gives
		// 26/04/2011 11:02:21. Short or non-numeric text throws.
		int day = Integer.parseInt(datestring.substring(startIndex, startIndex + 2));
		int month = Integer.parseInt( datestring.substring(startIndex + 3, startIndex + 5));
		int year = Integer.parseInt(datestring.substring(startIndex + 6, startIndex + 10));
		int hour = Integer.parseInt(datestring.substring(startIndex + 11, startIndex + 13));
		int min = Integer.parseInt(datestring.substring(startIndex + 14, startIndex + 16));
		int sec = Integer.parseInt(datestring.substring(startIndex + 17, startIndex + 19));

		return new DateTime(year, month , day, hour, min, sec);
	}
	
	public int getMonth() {
		// Calendar months are 0-based; the getters and setters here use 1 to 12.
		return this.calendar.get(Calendar.MONTH) + 1;
	}
	public void setMonth(int month) { this.calendar.set(Calendar.MONTH, month -1); }
	
	public int getDay() {
		return this.calendar.get(Calendar.DAY_OF_MONTH);
	}
	public void setDay(int day) { this.calendar.set(Calendar.DAY_OF_MONTH, day); }
	
	public int getYear() {
		return this.calendar.get(Calendar.YEAR);
	}
	public void setYear(int year) { this.calendar.set(Calendar.YEAR, year); }
	
	public int getHour() {
		return this.calendar.get(Calendar.HOUR_OF_DAY);
	}
	public void setHour(int hour) { this.calendar.set(Calendar.HOUR_OF_DAY, hour); }
	
	public int getMinute() {
		return this.calendar.get(Calendar.MINUTE);
	}
	public void setMinute(int minute) { this.calendar.set(Calendar.MINUTE, minute); }
	
	public int getSecond() {
		return this.calendar.get(Calendar.SECOND);
	}
	public void setSecond(int second) { this.calendar.set(Calendar.SECOND, second); }
	
	/**
	 * Calculates and returns the total milliseconds between two datetime stamps.
	 * param otherTime The target date time stamp
	 */
	public long getTotalMillisecondsBetween(DateTime otherTime) {
		// Positive when this is later. Example: this 12:00:05, other 12:00:00 gives 5000.
		return this.calendar.getTimeInMillis() - otherTime.calendar.getTimeInMillis();
	}
	
	/**
	 * Returns a boolean value indicating whether or the first date is before the second
	 */
	public Boolean isDateBefore(DateTime otherTime){
		// Compares milliseconds, so sub-second differences count.
		if(this.getCalendar().getTimeInMillis() < otherTime.getCalendar().getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}	
	
	/**
	 * Returns a boolean value indicating whether the first date is after the second
	 */
	public Boolean isDateAfter(DateTime otherTime){
		if(this.getCalendar().getTimeInMillis() > otherTime.getCalendar().getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}		
	
	/**
	 * Returns a boolean value indicating whether the first date is equal to the second date
	 */
	public Boolean isDateEqual(DateTime otherTime){
		if(this.getCalendar().getTimeInMillis() == otherTime.getCalendar().getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}	
	
	/**
	 * Calculates and returns the total seconds between two datetime stamps in double format.
	 * param otherTime The target date time stamp
	 */
	public double getTotalSecondsBetween(DateTime otherTime) {
		long totalMS = this.getTotalMillisecondsBetween(otherTime);
		// The cast before dividing keeps fractions: 1500 ms gives 1.5, not 1.
		return (double)totalMS/1000;
	}
	
	/**
	 * Calculates and returns the total minutes between two datetime stamps in double format.
	 * param otherTime The target date time stamp
	 */
	public double getTotalMinutesBetween(DateTime otherTime) {
		long totalMS = this.getTotalMillisecondsBetween(otherTime);
		return (double)totalMS/60000;
	}
	
	/**
	 * Calculates and returns the total hours between two datetime stamps in double format.
	 * param otherTime The target date time stamp
	 */
	public double getTotalHoursBetween(DateTime otherTime) {
		long totalMS = this.getTotalMillisecondsBetween(otherTime);
		return totalMS/3600000.0;
	}

	/**
	 * Calculates and returns the total days between two datetime stamps in double format.
	 * param otherTime The target date time stamp
	 */
	public double getTotalDaysBetween(DateTime otherTime) {
		long totalMS = this.getTotalMillisecondsBetween(otherTime);
		return totalMS / 86400000.0;
	}
	
	/**
	 * Returns the default string representation of this object.
	 */
	@Override
	public String toString() {
		// Example output "26/04/2011 (11:02:21)".
		return toString(StampType.BritishFullFormat);
	}


	public static enum StampType {
		/**
		 * Used in SEM Files
		 */
		SemFileFormat,
		
		/**
		 * Looks like "26/04/2011 (11:02:21)"
		 */
		BritishFullFormat,

		/**
		 * Looks like "2011-04-26T11:02:21Z"
		 */
		ZuluXML,
		
		/**
		 * Looks like "11:02:21"
		 */
		Time24Format,
	}
	
	
	/**
	 *  Formats and outputs the datetime as a string. 
	 */
	public String toString(StampType type) {
		// A null type throws from the switch; BritishFullFormat is handled by the default branch.
		switch (type)
		{
			case SemFileFormat:
				// Example "DT:26:04:2011:11:02:21:000". Milliseconds always print as 000.
				// createFromSEMTimeStamp with startIndex 3 reads this back.
				return String.format("DT:%1$02d:%2$02d:%3$04d:%4$02d:%5$02d:%6$02d:000", this.calendar.get(Calendar.DAY_OF_MONTH), this.calendar.get(Calendar.MONTH) + 1, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
			case ZuluXML:
				// The Z marks UTC, so the fields are read in UTC rather than the default zone.
				Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				utc.setTimeInMillis(this.calendar.getTimeInMillis());
				return String.format("%1$04d-%2$02d-%3$02dT%4$02d:%5$02d:%6$02dZ", utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH), utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND));

			case Time24Format:
				return String.format("%1$02d:%2$02d:%3$02d", this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
			default:
				return String.format("%1$02d/%2$02d/%3$04d (%4$02d:%5$02d:%6$02d)", this.calendar.get(Calendar.DAY_OF_MONTH), this.calendar.get(Calendar.MONTH) + 1, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
		}
	}


	/**
	 * Adds the specified amount of time (in milliseconds) and gets a new datetime 
	 * instance representing the new timer value.
	 * 
	 * @param changeMsTicks The amount of ticks to add in milliseconds.
	 * @return A cloned version of this instance, with the ticks adjusted
	 */
	public DateTime addMilliseconds(long changeMsTicks) {
		// Returns a new instance and leaves this one unchanged. Example: adding -1500 moves 1.5 s
		// earlier.
		DateTime dt = new DateTime(this.calendar);
		dt.getCalendar().setTimeInMillis(this.calendar.getTimeInMillis() + changeMsTicks);
		return dt;
	}


	public long getTimeInMilliseconds() {
		return this.calendar.getTimeInMillis();
	}
	public void setTimeInMilliseconds(long value) {
		this.calendar.setTimeInMillis(value);
	}
}
