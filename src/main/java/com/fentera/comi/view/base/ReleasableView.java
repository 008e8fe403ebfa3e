/*
 * A single-method contract: implementers free what they hold when release is called.
 */
package com.fentera.comi.view.base;

/**
 * A list item view that holds resources (images, timers) until its host releases it.
 */
public interface ReleasableView {
    void release();
}
