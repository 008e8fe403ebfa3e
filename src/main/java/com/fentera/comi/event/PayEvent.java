/*
 * Event data for pay listeners, carrying the product's key and info.
 */
package com.fentera.comi.event;

/**
 * A payment finished; code tells how (0 bought, the server's ret otherwise).
 */
public class PayEvent extends AbstractEvent {
    public int code;
    public String productKey;
    public Object productInfo;
}
