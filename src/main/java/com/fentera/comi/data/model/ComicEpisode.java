/*
 * Comic episode record that converts to and from an EpisodeData row and can be copied. vip and
 * product_info are kept in the row as JSON text, parsed on load and serialised again by
 * toEpisodeData. Episodes sort ascending by ep_order. key() yields a cached Key of comic id and
 * episode id that hashes in the same way as the anime episode key.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.EpisodeData;

public class ComicEpisode implements IUnProguardComi, Comparable<ComicEpisode> {

    /**
     * Identity of an episode as the pair of comic id and episode id; two keys are equal only when
     * both ids match.
     */
    public static class Key {
        public long comic_id;
        public long ep_id;

        public Key(long cid, long eid) {
            comic_id = cid;
            ep_id = eid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key k = (Key) o;
                return k.comic_id == comic_id
                        && k.ep_id == ep_id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For example, comic 2 with episode 7 gives 2<<16 | 7 = 131079. A negative id
            // contributes 0, and pairs that collide are told apart by equals.
            return (int) ((comic_id > 0 ? comic_id << 16 : 0L) | (ep_id > 0 ? ep_id : 0L));
        }
    }

    public long comic_id;
    public long ep_id;
    public String ep_title;
    public String ep_poster;
    public int ep_order;
    public String update_date;
    public long ep_total_size;
    public long update_time;
    public String url;
    public VipInfo vip;
    public ProductInfo product_info;
    /**
     * Neither constructor copies this field and toEpisodeData does not write it, so it starts at 0
     * in each new object.
     */
    public int index;       // 章节导航索引
    private Key mKey;       // 缓存key

    public ComicEpisode(ComicEpisode o) {
        if (o != null) {
            ep_id = o.ep_id;
            comic_id = o.comic_id;
            ep_title = o.ep_title;
            ep_poster = o.ep_poster;
            ep_order = o.ep_order;
            update_date = o.update_date;
            ep_total_size = o.ep_total_size;
            update_time = o.update_time;
            url = o.url;
            // vip and product_info are shared with the source rather than copied, so a change made
            // through either episode shows in both.
            vip = o.vip;
            product_info = o.product_info;
            // A product whose product_key fails the TextTool.isEmpty check is dropped here and in
            // the row constructor, so after construction a non-null product_info always has a key
            // that passed that check.
            if (product_info != null && TextTool.isEmpty(product_info.product_key)) {
                product_info = null;
            }
        }
    }

    public ComicEpisode(EpisodeData data) {
        if (data != null) {
            ep_id = data.getEp_id();
            comic_id = data.getComic_id();
            ep_title = data.getTitle();
            ep_poster = data.getPoster();
            ep_order = data.getOrder();
            update_date = data.getUpdate_date();
            // The size comes back boxed and may be null; assigning null to the long field would
            // throw on unboxing, so in that case the field stays 0.
            if (data.getEp_total_size() != null) {
                ep_total_size = data.getEp_total_size();
            }
            update_time = data.getUpdate_time();
            url = data.getUrl();
            vip = ComiParser.fromJson(data.getVip(), VipInfo.class);
            product_info = ComiParser.fromJson(data.getProduct(), ProductInfo.class);
            if (product_info != null && TextTool.isEmpty(product_info.product_key)) {
                product_info = null;
            }
        }
    }

    @Override
    public int compareTo(ComicEpisode another) {
        int otherOrder = another.ep_order;
        if (ep_order == otherOrder) {
            return 0;
        }
        if  (ep_order < otherOrder) {
            return -1;
        }
        return 1;
    }

    // 检测字段，除order有可能为0，其他字段应该都有
    public boolean isIntectInfo() {
        return comic_id != 0 && ep_id != 0
                && !TextTool.isEmpty(ep_title);
    }

    public boolean isValidInfo() {
        return comic_id != 0 && ep_id != 0;
    }

    /**
     * The key is built on the first call and kept, so comic_id and ep_id must be set before that
     * call; later changes to them do not reach the key.
     */
    public Key key() {
        if (mKey == null) {
            mKey = new Key(comic_id, ep_id);
        }
        return mKey;
    }

    public EpisodeData toEpisodeData() {
        EpisodeData data = new EpisodeData();
        data.setEp_id(ep_id);
        data.setComic_id(comic_id);
        data.setTitle(ep_title);
        data.setPoster(ep_poster);
        data.setOrder(ep_order);
        data.setUpdate_date(update_date);
        data.setEp_total_size(ep_total_size);
        data.setUpdate_time(update_time);
        data.setUrl(url);

        data.setVip(ComiParser.toJson(vip));
        data.setProduct(ComiParser.toJson(product_info));
        return data;
    }
}
