/*
 * Hands a task's event to that task's handler.
 */
package com.fentera.comi.task;

/**
 * 任务事件投递接口
 */
public interface ComiTaskEventDelivery {
    public void deliver(ComiTaskBase task, ComiTaskEvent event);
}
