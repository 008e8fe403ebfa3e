package com.fentera.comi.data.model;

/**
 * Comic in a timeline; compareTo returns 0 for ties, so a stable sort keeps their relative order.
 */
public class TimeLineResult$TimeLineComiItem extends ComicInfo
        implements Comparable<TimeLineResult$TimeLineComiItem>  {
    public int comic_order;
    public String right_slogan;
    public String left_slogan;
    public long praise_count;
    public int max_article_num;

    /**
     * One of the TimeLineResult STYLE_ codes.
     */
    public int color_style;

    public int is_end =0;

    @Override
    public int compareTo(TimeLineResult$TimeLineComiItem another) {
        if (comic_order < another.comic_order) {
            return -1;
        } else if (comic_order > another.comic_order){
            return 1;
        } else {
            return 0;
        }
    }
}
