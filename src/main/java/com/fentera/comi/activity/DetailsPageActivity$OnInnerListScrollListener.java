package com.fentera.comi.activity;

/**
 * Callbacks for when the episode list reaches its top or its bottom.
 */
public interface DetailsPageActivity$OnInnerListScrollListener {
    void onInnerListTop();

    void onInnerListBottom();
}
