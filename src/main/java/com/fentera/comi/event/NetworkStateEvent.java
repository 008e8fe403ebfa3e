package com.fentera.comi.event;

/**
 * 网络状态事件
 *
 */
public class NetworkStateEvent extends AbstractEvent
{
	/**
	 * 网络状态
	 */
	public int 	state 											= 100;
}
