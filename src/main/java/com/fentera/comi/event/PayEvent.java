package com.fentera.comi.event;

/**
 * A payment finished; resultCode (also code) tells how.
 */
public class PayEvent extends AbstractEvent {
    public int resultCode;
    public int code;
    public String productKey;
    public Object productInfo;
}
