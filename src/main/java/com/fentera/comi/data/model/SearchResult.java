package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * Comics that match the search.
 */
public class SearchResult extends ProtocolResult {
    public int ret;
    public String msg;
    public List<SearchResult$SearchResultItem> comi_list;
}
