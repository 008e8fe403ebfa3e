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
	private static Context context	= ComiApplication.context;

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
		// register() as the method name. Subscribers of the newer classes (@Subscribe methods) go to
		// the second bus; a class with no methods of one kind is skipped by that bus.
		if(!getEventBus().isRegistered(obj))
		{
			try {
				getEventBus().register(obj, "onEvent");
			} catch (de.greenrobot.event.EventBusException e) {
				// No onEvent methods, or another method that starts with "onEvent" (onEventsLoaded):
				// that one is let through (its check is skipped, which needs empty caches) and the
				// real handlers are registered.
				try {
					EventBus.clearCaches();
					EventBus.skipMethodVerificationFor(obj.getClass());
					getEventBus().register(obj, "onEvent");
				} catch (de.greenrobot.event.EventBusException | IllegalStateException noHandlers) {
					// no onEvent methods
				}
			}
		}
		if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(obj))
		{
			try {
				org.greenrobot.eventbus.EventBus.getDefault().register(obj);
			} catch (org.greenrobot.eventbus.EventBusException e) {
				// no @Subscribe methods
			}
		}
	}

	/**
	 * 注销
	 */
	public static void unregister(Object subscriber)
	{
		// Only subscribers that are currently registered are unregistered.
		if(getEventBus().isRegistered(subscriber))
		{
			getEventBus().unregister(subscriber);
		}
		if(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber))
		{
			org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
		}
	}

	public static void post(Object obj)
	{
		getEventBus().post(obj);
		org.greenrobot.eventbus.EventBus.getDefault().post(obj);
	}
}
