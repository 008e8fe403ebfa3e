/*
 * Row holder for the RANK_LIST_DATA table: a ranking list id that is the primary key plus the list
 * body as a JSON string, moved in and out by RankListDataDao.
 */
package com.fentera.comi.data.db;

/**
 * Rankinglist Data spec
 */
public class RankListData {
    /** Rankinglist ID */
    private long ranklist_id;
    /** Rankinglist body json */
    private String json;

    public RankListData() {
        super();
    }

    /**
     * json stays null here and must be set before insert, since the DAO binds it to a NOT NULL
     * column.
     */
    public RankListData(long rid) {
        super();
        ranklist_id = rid;
    }

    public RankListData(long rid, String j) {
        super();

        ranklist_id = rid;
        json = j;
    }

    public String getJson() {
        return json;
    }

    public long getRanklist_id() {
        return ranklist_id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setRanklist_id(long ranklist_id) {
        this.ranklist_id = ranklist_id;
    }
}
