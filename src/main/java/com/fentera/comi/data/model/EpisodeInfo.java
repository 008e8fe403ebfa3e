/*
 * Single episode record, converted to and from EpisodeData, with completeness checks and ordering
 * by ep_order. Only the two copying constructors exist, so each instance starts from another
 * EpisodeInfo, an EpisodeData, or null for all defaults. mBookmark is outside every copy and
 * conversion.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.EpisodeData;
import com.fentera.comi.toolbox.TextTool;

public class EpisodeInfo   implements Comparable<EpisodeInfo>{
    public long ep_id;
    public long comic_id;
    public String ep_title;
    public String ep_poster;
    public int ep_order;
    public long ep_total_size;
    public long update_time;

    public String update_date;

    public Bookmark mBookmark;

    /**
     * Copies all fields except mBookmark; a null source gives zero ids.
     */
    public EpisodeInfo(EpisodeInfo from) {
        if (from != null) {
            this.ep_id = from.ep_id;
            this.comic_id = from.comic_id;
            this.ep_title = from.ep_title;
            this.ep_poster = from.ep_poster;
            this.ep_order = from.ep_order;
            this.update_date = from.update_date;
            this.ep_total_size = from.ep_total_size;
            this.update_time = from.update_time;
        }
    }

    public EpisodeInfo(EpisodeData from) {
        if (from != null) {
            this.ep_id = from.getEp_id();
            this.comic_id = from.getComic_id();
            this.ep_title = from.getTitle();
            this.ep_poster = from.getPoster();
            this.ep_order = from.getOrder();
            this.update_date = from.getUpdate_date();
            // The stored size is boxed and may be null, in which case ep_total_size stays 0.
            if (from.getEp_total_size() != null) {
                this.ep_total_size = from.getEp_total_size();
            }
            this.update_time = from.getUpdate_time();
        }
    }

    /**
     * Stricter than isValidInfo: it also needs a non-empty title.
     */
    public boolean isIntectInfo() {
        return this.comic_id != 0 && this.ep_id != 0 && !TextTool.isEmpty(this.ep_title);
    }

    public boolean isValidInfo() {
        return this.comic_id != 0 && this.ep_id != 0;
    }

    /**
     * mBookmark is not stored.
     */
    public EpisodeData toEpisodeData() {
        EpisodeData data = new EpisodeData();
        data.setEp_id(this.ep_id);
        data.setComic_id(this.comic_id);
        data.setTitle(this.ep_title);
        data.setPoster(this.ep_poster);
        data.setOrder(this.ep_order);
        data.setUpdate_date(this.update_date);
        data.setEp_total_size(this.ep_total_size);
        data.setUpdate_time(this.update_time);
        return data;
    }

    /**
     * Ascending by ep_order; equal orders compare as 0.
     */
    @Override
    public int compareTo(EpisodeInfo another) {
        // Integer.compare avoids subtraction overflow; orders 2 and 5 give a negative result, so
        // episode 2 sorts first.
        return Integer.compare(this.ep_order, another.ep_order);
    }
}
