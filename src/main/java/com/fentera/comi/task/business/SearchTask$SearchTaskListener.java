package com.fentera.comi.task.business;

import com.fentera.comi.data.model.SearchResult$SearchResultItem;

import java.util.List;

/**
 * Called with 499 on success, where the list may be null, or 498 on failure.
 */
public interface SearchTask$SearchTaskListener {
    void onSearchResult(int type, List<SearchResult$SearchResultItem> result);
}
