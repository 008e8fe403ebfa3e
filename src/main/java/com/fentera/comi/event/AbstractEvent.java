/*
 * Base for events; each instance records its creation time in milliseconds.
 */
package com.fentera.comi.event;

/**
 * 事件类抽象父类
 */
public abstract class AbstractEvent
{
	public long timestamp = System.currentTimeMillis();
	
}
