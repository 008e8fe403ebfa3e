/*
 * Event carrying only a type code for the video player.
 */
package com.fentera.comi.event;

/**
 * Something happened that the playing video must react to (type tells what).
 */
public class PlayerEvent extends AbstractEvent {
    public int type;
}
