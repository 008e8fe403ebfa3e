package com.fentera.comi.data.model;

/**
 * Comic entry in a list page, ordered by comic_order.
 */
public class ListPageResult$ListPageItem extends ComicInfo
        implements Comparable<ListPageResult$ListPageItem>  {
    public int   comic_order;
    public String   comic_update_date; //文字描述
    public int max_article_num;
    public int is_end;

    public ListPageResult$ListPageItem() {
        super();
    }

    /**
     * Copies only the listed fields; other ComicInfo fields keep their defaults.
     */
    public ListPageResult$ListPageItem(ListPageResult$ListPageItem item) {
        super();
        if (item != null) {
            this.comic_id       = item.comic_id;
            this.comic_order    = item.comic_order;
            this.comic_title    = item.comic_title;
            this.comic_auth     = item.comic_auth;
            this.comic_desc_lite = item.comic_desc_lite;
            this.comic_cover_url = item.comic_cover_url;
            this.comic_update_date = item.comic_update_date;
            this.max_article_num = item.max_article_num;
            this.is_end = item.is_end;
        }
    }

    /**
     * Never returns 0, even when comic_order values are equal.
     */
    @Override
    public int compareTo(ListPageResult$ListPageItem item1) {
        return this.comic_order < item1.comic_order ? -1:1;
    }
}
