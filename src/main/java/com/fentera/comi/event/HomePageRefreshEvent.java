package com.fentera.comi.event;

/**
 * 首页刷新事件
 *
 */
public class HomePageRefreshEvent extends AbstractEvent
{
}
