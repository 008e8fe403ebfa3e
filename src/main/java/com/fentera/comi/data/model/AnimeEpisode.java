/*
 * Anime episode record that converts to and from an AnimeEpisodeData row and can be copied.
 * Episodes sort by ep_order through compareTo. key() gives a cached Key of anime id and episode
 * id, which works as a hash map key through its equals and hashCode. index moves only between
 * objects, because neither the row constructor nor toDBData carries it.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.AnimeEpisodeData;

/**
 * Anime剧集信息
 */
public class AnimeEpisode implements IUnProguardComi, Comparable<AnimeEpisode> {

    /**
     * Identity of an episode as the pair of anime id and episode id; two keys are equal only when
     * both ids match.
     */
    public static class Key {
        public long anime_id;
        public long ep_id;

        public Key(long anime_id, long ep_id) {
            this.anime_id = anime_id;
            this.ep_id = ep_id;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key k = (Key) o;
                return k.anime_id == anime_id
                        && k.ep_id == ep_id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The anime id fills the bits from 16 upward and the episode id the low bits, and a
            // negative id counts as 0. For example, anime 3 with episode 5 gives 3<<16 | 5 =
            // 196613. Different pairs can share a hash, and equals then tells them apart.
            return (int) ((anime_id > 0 ? anime_id << 16 : 0L) | (ep_id > 0 ? ep_id : 0L));
        }
    }

    public long anime_id;			// 番剧ID
    public long ep_id;				// 剧集ID
    public String update_data;		// 番剧更新时间 字符串形式
    public long update_time;	    // 番剧更新时间 时间戳
    public String play_url;			// 番剧播放地址
    public String ep_title;			// 剧集标题
    public int ep_order;			// 剧集排序
    public int index;				// 索引

    private Key mKey;           // 缓存key对象

    public AnimeEpisode() {

    }

    public AnimeEpisode(AnimeEpisodeData data) {
        if (data != null) {
            ep_id = data.getEp_id();
            anime_id = data.getAnime_id();
            update_data = data.getUpdate_data();
            update_time = data.getUpdate_time();
            play_url = data.getPlay_url();
            ep_title = data.getEp_title();
            ep_order = data.getEp_order();
        }
    }

    public AnimeEpisode(AnimeEpisode o) {
        if (o != null) {
            ep_id = o.ep_id;
            anime_id = o.anime_id;
            update_data = o.update_data;
            update_time = o.update_time;
            play_url = o.play_url;

            index = o.index;
            ep_title = o.ep_title;
            ep_order = o.ep_order;
        }
    }

    @Override
    public int compareTo(AnimeEpisode another) {
        int otherOrder = another.ep_order;
        if (ep_order == otherOrder) {
            return 0;
        }
        if  (ep_order < otherOrder) {
            return -1;
        }
        return 1;
    }

    // 是否是完整数据
    public boolean isIntectInfo() {
        return true;
    }

    /**
     * An episode id of 0 still passes, since only -1 is rejected; anime_id must be non-zero.
     */
    public boolean isValidInfo() {
        return anime_id != 0L
                && ep_id != -1L;
    }

    /**
     * The key is built on the first call and then kept, so anime_id and ep_id must be set before
     * that call; later changes to them do not reach the key.
     */
    public Key key() {
        if (mKey == null) {
            mKey = new Key(anime_id, ep_id);
        }
        return mKey;
    }

    public AnimeEpisodeData toDBData() {
        AnimeEpisodeData data = new AnimeEpisodeData();
        data.setEp_id(ep_id);
        data.setAnime_id(anime_id);
        data.setUpdate_data(update_data);
        data.setUpdate_time(update_time);
        data.setPlay_url(play_url);
        data.setEp_title(ep_title);
        data.setEp_order(ep_order);

        return data;
    }
}
