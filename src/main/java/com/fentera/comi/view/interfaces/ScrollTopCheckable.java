/*
 * Lets a header ask a tab page whether it sits at its top, is empty, and tells it to scroll back.
 */
package com.fentera.comi.view.interfaces;

/**
 * A tab page under a collapsible header: the header moves only while the page is at its top.
 */
public interface ScrollTopCheckable {
    boolean isAtTop();

    boolean isEmpty();

    void scrollToTop();
}
