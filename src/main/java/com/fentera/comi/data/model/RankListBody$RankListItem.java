package com.fentera.comi.data.model;

/**
 * One rank id with the update time the client already has.
 */
public class RankListBody$RankListItem {
    public long rank_id;
    public long update_time;
}
