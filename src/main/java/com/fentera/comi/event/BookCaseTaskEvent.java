/*
 * Event for a task: its type code, its start and end times, and whether it finished.
 */
package com.fentera.comi.event;

/**
 * 书架更新或者漫画更新任务事件
 *
 *
 */
public class BookCaseTaskEvent extends AbstractEvent
{
	public int taskType = 0;
	public long startTime = 0;
	public long endTime = 0;
	public boolean finished = false;
}
