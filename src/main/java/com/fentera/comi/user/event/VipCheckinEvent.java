/*
 * Holds only public fields with no logic, so unset fields stay at Java's zero and false; whoever
 * posts the event fills them.
 */
package com.fentera.comi.user.event;

import com.fentera.comi.event.AbstractEvent;

/**
 * The VIP daily check-in (or another duty task) finished.
 */
public class VipCheckinEvent extends AbstractEvent {
    public boolean success;
    public int type;
    public int eventType;
    public int taskType;
    public int rewardKubi;
    public int points;
    public int count;
}
