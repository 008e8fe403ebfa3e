/*
 * Lets child views ask whether the header host holds the current gesture.
 */
package com.fentera.comi.view.linkage;

/**
 * Host of a linked header: while it intercepts the gesture, the child views leave their touch
 * events to it.
 */
public interface ViewEventListener {
    boolean isIntercepted();
}
