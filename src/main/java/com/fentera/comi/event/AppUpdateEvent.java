/*
 * Update-check result event that can be passed in a Parcel and rebuilt through CREATOR.
 */
package com.fentera.comi.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.support.update.ComiUpdater;

/**
 * 检查更新事件
 *
 */
public class AppUpdateEvent extends AbstractEvent implements Parcelable
{
	public boolean hasUpdate 	= false;	// 是否检查到版本更新
	public boolean forceUpdate 	= false;	// 是否强制更新
	/** 一些基本信息&方法 */
	public ComiUpdater updater;
	/** The check is still running; error: it failed. */
	public boolean checking = false;
	public boolean error = false;

	/**
	 * Used by Android to rebuild instances from a Parcel; newArray only allocates an empty array
	 * of the given size.
	 */
	public static final Parcelable.Creator<AppUpdateEvent> CREATOR = new Parcelable.Creator<AppUpdateEvent>()
	{
		@Override
		public AppUpdateEvent createFromParcel(Parcel source)
		{
			return new AppUpdateEvent(source);
		}

		@Override
		public AppUpdateEvent[] newArray(int size)
		{
			return new AppUpdateEvent[size];
		}
	};

	public AppUpdateEvent()
	{
	}

	private AppUpdateEvent(Parcel src)
	{
		// The read order must match the order in writeToParcel: hasUpdate, forceUpdate, updater, checking, error.
		hasUpdate 		= (Boolean)src.readValue(null);
		forceUpdate 	= (Boolean)src.readValue(null);
		updater 		= (ComiUpdater)src.readParcelable(ComiUpdater.class.getClassLoader());
		checking 		= (Boolean)src.readValue(null);
		error 			= (Boolean)src.readValue(null);
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The booleans are written boxed with writeValue, so the constructor casts the readValue
		// results back to Boolean. updater is written as a Parcelable, and a null updater is read
		// back as null.
		dest.writeValue(hasUpdate);
		dest.writeValue(forceUpdate);
		dest.writeParcelable(updater, flags);
		dest.writeValue(checking);
		dest.writeValue(error);
	}
}
