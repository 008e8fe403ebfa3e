/*
 * Event data: two int arrays for position and location, the target tag, the source and the page
 * name.
 */
package com.fentera.comi.event;

/**
 * Asks the page named by tag to play the praise animation at a screen position.
 */
public class PraiseAnimEvent extends AbstractEvent {
    public int[] position;
    public int[] location;
    public String tag;
    public String source;
    public String pageName;
}
