package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * 排行榜列表
 */
public class RankListResult extends ProtocolResult {
    /**
     * Values for is_end; 0 means neither.
     */
    public static final int IS_END_TRUE = 1;
    public static final int IS_END_FALSE = 2;

    /**
     * A single result can carry several rank lists.
     */
    public int ret;
    public String msg;
    public List<RankListResult$RankListItem> rank_list;
}
