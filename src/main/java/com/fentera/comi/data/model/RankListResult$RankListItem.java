package com.fentera.comi.data.model;

import java.util.List;

/**
 * One rank list with its own update time and comics.
 */
public class RankListResult$RankListItem {
    public long rank_id;
    public long update_time;
    public String name;
    public int    type;
    public List<RankListResult$RankListComiItem> comi_list;
}
