/*
 * Hashable cache key made of a content id plus a kind flag, FOR_COMIC or FOR_ANIME, so that comic
 * and anime ids with the same value stay apart.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

/**
 * 内容ID索引
 * 缓存时以ID作为key
 */
public class ContentKey implements IUnProguardComi {
    public static final int FOR_COMIC	= 0x01;
    public static final int FOR_ANIME   = 0x02;

    private static final ContentKey mStaticKey = new ContentKey(0, 0L);

    // 复用同一个共享实例
    public static ContentKey staticKey(int content_for, long common_id) {
        // Each call overwrites the one shared instance. Use the result for a single lookup and
        // never store it, for example as a map key, because the next call would change it.
        mStaticKey.common_id = common_id;
        mStaticKey.content_for = content_for;
        return mStaticKey;
    }

    private long common_id;
    private int content_for;            // 1 漫画ID 2：番剧ID

    public ContentKey(int content_for, long common_id) {
        this.common_id = common_id;
        this.content_for = content_for;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ContentKey) {
            ContentKey k = (ContentKey) o;
            return k.content_for == content_for
                    && k.common_id == common_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The kind fills the bits from 24 upward and the id the low bits. For example, kind 2
        // (FOR_ANIME) with id 100 gives 2<<24 | 100 = 33554532.
        return (int) ((content_for > 0 ? content_for << 24 : 0L) | (common_id > 0 ? common_id : 0L));
    }
}
