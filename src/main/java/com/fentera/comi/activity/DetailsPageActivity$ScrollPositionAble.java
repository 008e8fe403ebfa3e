package com.fentera.comi.activity;

/**
 * Lets the activity ask a page whether its list is at the top or bottom.
 */
public interface DetailsPageActivity$ScrollPositionAble {
    boolean isAtBottom();

    boolean isAtTop();
}
