/*
 * Search response: a return code, a message and a list of comic entries. Each entry is a ComicInfo
 * with comic_order and is_end, and entries sort ascending by comic_order; for example, orders 3,
 * 1, 2 sort to 1, 2, 3.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class SearchResult extends ProtocolResult {
    public int ret;
    public String msg;
    public List<SearchResult.SearchResultItem> comi_list;

    public static class SearchResultItem extends ComicInfo implements Comparable<SearchResult.SearchResultItem> {
        public int   comic_order;
        public int is_end;

        /**
         * Returns 0 for equal comic_order values.
         */
        @Override
        public int compareTo(SearchResult.SearchResultItem item1) {
            return this.comic_order < item1.comic_order ? -1 : (this.comic_order == item1.comic_order ? 0 : 1);
        }
    }
}
