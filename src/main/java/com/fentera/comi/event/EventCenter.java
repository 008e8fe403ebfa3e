package com.fentera.comi.event;

import android.content.Context;

import com.fentera.comi.ComiApplication;

import de.greenrobot.event.EventBus;

/**
 * 事件中心
 *
 */
public class EventCenter
{
	private static final String TAG = EventCenter.class.getSimpleName();
	
	private static EventBus eventBus= null;
	private static Context context	= ComiApplication.appContext;

	// Private constructor
	private EventCenter()
	{
	};

	/**
	 * 获取EventBus对象
	 */
	private static synchronized EventBus getEventBus()
	{
		if(eventBus == null)
		{
			eventBus = new EventBus();
		}
		return eventBus;
	}

	/**
	 * 注册
	 */
	public static void register(Object obj)
	{
		// The check guards against registering the same subscriber twice; "onEvent" is passed to
		// a() as the method name.
		if(!getEventBus().a(obj))
		{
			getEventBus().a(obj, "onEvent");
		}
	}

	/**
	 * 注销
	 */
	public static void unregister(Object subscriber)
	{
		// Only subscribers that are currently registered are unregistered.
		if(getEventBus().a(subscriber))
		{
			getEventBus().b(subscriber);
		}
	}

	public static void post(Object obj)
	{
		getEventBus().c(obj);
	}
}
