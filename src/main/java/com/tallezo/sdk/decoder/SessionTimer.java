package com.tallezo.sdk.decoder;

import java.util.Calendar;

/**
 * Session clock: start time plus elapsed milliseconds. Elapsed time comes from four counters of
 * different precision, and a counter holding exactly 0 counts as not yet running.
 */
public class SessionTimer 
{
	/**
	 * The host clock stands in until setStartTimeFromClock sets the start from device time.
	 */
	private DateTime startTime = DateTime.now();
	
	/**
	 * Gets the start time of the session (before any accurate time data has 
	 * arrived in the data stream)
	 * @return Start time of the session
	 */
	public DateTime getStartTime()
	{
		return startTime;
	}
	
	final void initStartTime(int year, int month, int day, int hours,
			int minutes, int seconds)
	{
		startTime = new DateTime(1980, 1, 1, 0, 0, 0);
	}

	private boolean realTimeClockVerified = false;
	
	/**
	 * Indicates if the internal real time clock has been set
	 * @return Status of real time clock
	 */
	public boolean isRealTimeClockVerified()
	{
		return realTimeClockVerified;
	}
	
	final void invalidateRealTimeClock()
	{
		realTimeClockVerified = false;
	}

	public static String createDTMetaMessage(Calendar dateTime)
	{
		return new DateTime(dateTime).toString(DateTime.StampType.SemFileFormat);
	}
	
	public static String createDTMetaMessage(DateTime dateTime)
	{
		return createDTMetaMessage(dateTime.getCalendar());
	}
	
	public String createDTMetaMessage()
	{
		return createDTMetaMessage(this.getCurrentTime());
	}
	
	/**
	 * Gets the current Date & Time with the data arriving from the SEM device.
	 * @return The current DateTime of data coming from the SEM device
	 */
	public DateTime getCurrentTime()
	{
		return startTime.addMilliseconds(this.getSessionTicks());
	}
	
	/**
	 * Returns the start time in milliseconds plus the elapsed session ticks.
	 * @return
	 */
	public long getCurrentTimeTicks()
	{
		return startTime.getTimeInMilliseconds() + this.getSessionTicks();
	}
	
	/**
	 * Returns the number of milliseconds elapsed in the session, taken from the most accurate timer set.
	 * @return
	 */
	public long getSessionTicks()
	{
		// Priority is double primary, then double secondary, then long primary. The long secondary
		// counter is the fallback, and it is 0 before anything arrives.
		long result = longTicksSecondary;
		
		if (doubleTicksPrimary != 0)
		{
			result = Math.round(doubleTicksPrimary);
		}
		else if (doubleTicksSecondary != 0)
		{
			result = Math.round(doubleTicksSecondary);
		}
		else if (longTicksPrimary != 0)
		{
			result = longTicksPrimary;
		}
		
		return result;
	}
	
	/**
	 * Returns the accuracy level for the current date time session estimate.
	 * @return Accuracy measured as +/- milliseconds (worst case)
	 */
	public long getAccuracyTicks()
	{
		// Matches whichever counter getSessionTicks picked. 5000 also applies when no counter is
		// running.
		long result = 5000;
		
		if (doubleTicksPrimary != 0)
			result = 4;
		else if (doubleTicksSecondary != 0)
			result = 39;
		else if (longTicksPrimary != 0)
			result = 1000;
		
		return result;
	}
	
	final void reset()
	{
		doubleTicksPrimary = 0;
		doubleTicksSecondary = 0;
		longTicksPrimary = 0;
		longTicksSecondary = 0;
		startTime = DateTime.now();
		
		realTimeClockVerified = false;
	}
	
	final void setStartTimeFromClock(DateTime startTime)
	{
		// Must run before the flag is set, because reset() clears realTimeClockVerified and all
		// counters.
		reset();
		
		this.startTime = (DateTime)startTime.clone();
		realTimeClockVerified = true;
	}
	
	/* 
	 * High precision timers.  
	 * They all initialise to 0. When a timer first becomes non-zero it is
	 * seeded from another timer that is already running, in this order of priority:
	 * 		doubleTicksPrimary, doubleTicksSecondary, longTicksPrimary, longTicksSecondary
	 * 
	 * The accuracy corresponds to milliseconds +/- (worst case), as follows:
	 * 		doubleTicksPrimary : 4 
	 * 		doubleTicksSecondary : 39 
	 * 		longTicksPrimary : 1000 
	 * 		longTicksSecondary : 5000
	 */
	private double doubleTicksPrimary = 0;  // accuracy = 4 ms
	final void setPrimaryTicks(double doubleTicksPrimary)
	{
		// On the first move away from 0, the counter takes the value of the best counter already
		// running and discards the argument, so all counters report the same session time.
		if (this.doubleTicksPrimary == 0 && doubleTicksPrimary != this.doubleTicksPrimary)
		{
			if (doubleTicksSecondary != 0)
				this.doubleTicksPrimary = doubleTicksSecondary;
			else if (longTicksPrimary != 0)
				this.doubleTicksPrimary = longTicksPrimary;
			else if (longTicksSecondary != 0)
				this.doubleTicksPrimary = longTicksSecondary;
			else
				this.doubleTicksPrimary = doubleTicksPrimary;
		}
		else
			this.doubleTicksPrimary = doubleTicksPrimary;
	}
	final void advancePrimaryTick(double tickTime)
	{
		// 3.90625 ms is 1000/256, so 256 ticks make one second.
		addToPrimaryTicks(3.90625, false);
	}
	final void addToPrimaryTicks(double toAdd, boolean requireIsSet)
	{
		// With requireIsSet true, ticks are added only once the counter is running, so this call
		// cannot start it.
		if (!requireIsSet || doubleTicksPrimary != 0)
		{
			setPrimaryTicks(doubleTicksPrimary + toAdd);
		}
	}

	private double doubleTicksSecondary = 0; // accuracy = 39 ms
	final void setSecondaryTicks(double doubleTicksSecondary)
	{
		if (this.doubleTicksSecondary == 0 && doubleTicksSecondary != this.doubleTicksSecondary)
		{
			if (doubleTicksPrimary != 0)
				this.doubleTicksSecondary = Math.round(doubleTicksPrimary);
			else if (longTicksPrimary != 0)
				this.doubleTicksSecondary = longTicksPrimary;
			else if (longTicksSecondary != 0)
				this.doubleTicksSecondary = longTicksSecondary;
			else
				this.doubleTicksSecondary = doubleTicksSecondary;
		}
		else
			this.doubleTicksSecondary = doubleTicksSecondary;
	}
	final void advanceSecondaryTick(double tickTime)
	{
		// 39.0625 ms is 10000/256, so 25.6 ticks make one second.
		addToSecondaryTicks(39.0625, false);
	}
	final void addToSecondaryTicks(double toAdd, boolean requireIsSet)
	{
		if (!requireIsSet || doubleTicksSecondary != 0)
		{
			setSecondaryTicks(doubleTicksSecondary + toAdd);
		}
	}

	private long longTicksPrimary = 0; // accuracy = 1000 ms
	final void addToLongPrimaryTicks(int toAdd, boolean requireIsSet)
	{
		if (!requireIsSet || longTicksPrimary != 0)
		{
			long newValue = longTicksPrimary + toAdd;

			// Same seeding rule as setPrimaryTicks: the first non-zero value comes from the best
			// running counter.
			if (longTicksPrimary == 0 && newValue != longTicksPrimary)
			{
				if (doubleTicksPrimary != 0)
					longTicksPrimary = Math.round(doubleTicksPrimary);
				else if (doubleTicksSecondary != 0)
					longTicksPrimary = Math.round(doubleTicksSecondary);
				else if (longTicksSecondary != 0)
					longTicksPrimary = longTicksSecondary;
				else
					longTicksPrimary = newValue;
			}
			else
				longTicksPrimary = newValue;
		}
	}

	private long longTicksSecondary = 0; // accuracy = 5000 ms
	final void addToLongSecondaryTicks(int toAdd, boolean requireIsSet)
	{
		if (!requireIsSet || longTicksSecondary != 0)
		{
			long newValue = longTicksSecondary + toAdd;

			if (longTicksSecondary == 0 && newValue != longTicksSecondary)
			{
				if (doubleTicksPrimary != 0)
					longTicksSecondary = Math.round(doubleTicksPrimary);
				else if (doubleTicksSecondary != 0)
					longTicksSecondary = Math.round(doubleTicksSecondary);
				else if (longTicksPrimary != 0)
					longTicksSecondary = longTicksPrimary;
				else
					longTicksSecondary = newValue;
			}
			else
				longTicksSecondary = newValue;
		}
	}
}
