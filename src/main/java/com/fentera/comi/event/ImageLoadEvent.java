package com.fentera.comi.event;

/**
 * Posted to tell the subscribed pages to refresh; it carries nothing.
 */
public class ImageLoadEvent extends AbstractEvent {
}
