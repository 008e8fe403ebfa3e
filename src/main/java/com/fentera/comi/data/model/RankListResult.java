/*
 * Rank list response: each RankListItem carries a rank's id, name, type and update time, together
 * with its comics.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * 排行榜列表
 */
public class RankListResult extends ProtocolResult {
    public static final int IS_END_TRUE = 1;
    public static final int IS_END_FALSE = 2;

    public int ret;
    public String msg;
    public List<RankListResult.RankListItem> rank_list;

    /**
     * is_end starts at 0, which equals neither IS_END_TRUE nor IS_END_FALSE, so an unset value
     * matches neither constant.
     */
    public static class RankListComiItem extends ComicInfo
            implements Comparable<RankListResult.RankListComiItem>  {
        public int comic_order;
        public int is_end =0;
        public int max_article_num;
        public String right_slogan;
        public String left_slogan;

        /**
         * Ascending by comic_order; equal orders give 0. For example, 5 against 7 gives -1.
         */
        @Override
        public int compareTo(RankListResult.RankListComiItem another) {
            if (comic_order < another.comic_order) {
                return -1;
            } else if (comic_order > another.comic_order){
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class RankListItem {
        public long rank_id;
        public long update_time;
        public String name;
        public int    type;
        public List<RankListResult.RankListComiItem> comi_list;
    }
}
