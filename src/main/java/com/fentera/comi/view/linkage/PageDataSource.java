/*
 * Lets a tab page report a change in its data to the host.
 */
package com.fentera.comi.view.linkage;

/**
 * Host of tab pages: a page tells it that the data of one tab changed (tab index, count).
 */
public interface PageDataSource {
    void notifyChanged(int tab, int count);
}
