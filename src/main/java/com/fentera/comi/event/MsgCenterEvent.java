package com.fentera.comi.event;

/**
 * app消息未读数事件
 *
 */
public class MsgCenterEvent extends AbstractEvent
{
	/** 系统消息未读消息数量 */
	public int unreadCount;
}
