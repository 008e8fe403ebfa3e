package com.fentera.comi.data.model;

/**
 * Search hit ordered by comic_order.
 */
public class SearchResult$SearchResultItem extends ComicInfo implements Comparable<SearchResult$SearchResultItem> {
    public int   comic_order;
    public int is_end;

    /**
     * Never returns 0 for equal comic_order values.
     */
    @Override
    public int compareTo(SearchResult$SearchResultItem item1) {
        return this.comic_order < item1.comic_order ? -1:1;
    }
}
