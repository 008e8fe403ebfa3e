/*
 * Carries an event type and an integer extra to task handlers.
 */
package com.fentera.comi.task;

/**
 * 事件
 */
public class ComiTaskEvent {
    public int extra = 498;
    public int type;
    
    public ComiTaskEvent(int type) {
        this.type = type;
    }
}
