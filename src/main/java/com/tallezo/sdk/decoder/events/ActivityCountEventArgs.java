package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

/**
 * The count is the message data, unscaled; the type follows the sub-message.
 */
public class ActivityCountEventArgs extends SemMessageEventArgs
{
	public enum ActivityCountType
	{
		ZeroCrossing,
		Integration,
		TimeAbove
	};

	/**
	 * The activity count.
	 */
	private int activityCount;

	/**
	 * The type of activity counting used.
	 */
	private ActivityCountType activityType;

	/**
	 * @param message
	 *            activity count SEM message.
	 */
	public ActivityCountEventArgs(final SemMessage message)
	{
		this.activityCount = message.getData();
		// Any other sub-message matches no case and leaves activityType null, which toString
		// prints as "null".
		switch (message.getSubMessage())
		{
		case ActivityCountZeroCrossing:
			this.activityType = ActivityCountType.ZeroCrossing;
			break;
		case ActivityCountIntegration:
			this.activityType = ActivityCountType.Integration;
			break;
		case ActivityCountTimeAbove:
			this.activityType = ActivityCountType.TimeAbove;
			break;
		}
		setMessageInfo(message);
	}

	/**
	 * Returns the activity count.
	 * 
	 * @return The activity count.
	 */
	public int getActivityCount()
	{
		return this.activityCount;
	}

	/**
	 * The type of activity counting used.
	 * 
	 * @return The type of activity count.
	 */
	public ActivityCountType getActivityType()
	{
		return this.activityType;
	}

	@Override
	public String toString()
	{
		return "ACTIVITY COUNT=" + this.activityCount + ", ("
				+ this.activityType + ")";
	}
}
