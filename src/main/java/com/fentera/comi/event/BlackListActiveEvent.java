/*
 * Event carrying an activation flag, false by default, plus the inherited timestamp.
 */
package com.fentera.comi.event;

/**
 * 	设备激活消息，通知客户端记录是否允许阅读接口
 *
 */
public class BlackListActiveEvent extends AbstractEvent
{
	public boolean active = false;
}
