/*
 * Event data naming, by key, the recommendation set that changed.
 */
package com.fentera.comi.event;

/**
 * The related recommendations under key changed.
 */
public class RecRelatedChangedEvent extends AbstractEvent {
    public String key;
}
