/*
 * Callback for a tap on a list row, given its position and item.
 */
package com.fentera.comi.ui.listener;

/**
 * Told when a row of a list adapter is tapped, with the row's position and item.
 */
public interface AdapterItemListener {
    void onItemClick(int position, Object item);
}
