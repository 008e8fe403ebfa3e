package com.fentera.comi.data.model;

/**
 * Comic in a rank list; compareTo returns 0 for equal comic_order, so sorting keeps the ties
 * stable.
 */
public class RankListResult$RankListComiItem extends ComicInfo
        implements Comparable<RankListResult$RankListComiItem>  {
    public int comic_order;
    public int is_end =0;
    public int max_article_num;
    public String right_slogan;
    public String left_slogan;

    @Override
    public int compareTo(RankListResult$RankListComiItem another) {
        if (comic_order < another.comic_order) {
            return -1;
        } else if (comic_order > another.comic_order){
            return 1;
        } else {
            return 0;
        }
    }
}
