/*
 * Holds a pool of related recommendations and hands them out in fixed-size batches that are cached
 * per key. updateData fills the pool, numbers items from 1, optionally shuffles them and clears
 * every cached batch. getRecData then builds a batch for a key by pulling items one at a time from
 * getNext's cursor, which keeps moving across keys and calls. Cached batches are reused until the
 * pool is reloaded or a reshuffle is asked for.
 */
package com.fentera.comi.data.model;

import android.support.v4.util.LongSparseArray;

import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.NewRecTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecRelatedController {

    private final List<RecArea.AreaContent> mRelateds = new ArrayList<>();
    private final LongSparseArray<List<RecArea.AreaContent>> mDataMap = new LongSparseArray<>();
    private int mMark = 0;
    private int mMaxShow = 0;
    private boolean mReported = false;

    /**
     * Returns items in order and wraps around: with three items and mMark at 3, the cursor resets
     * to 0, item 0 is returned and mMark becomes 1. An empty pool yields null.
     */
    public RecArea.AreaContent getNext() {
        RecArea.AreaContent recommend = null;
        if (!mRelateds.isEmpty()) {
            if (mMark < 0 || mMark >= mRelateds.size()) {
                mMark = 0;
            }

            recommend = mRelateds.get(mMark++);
        }

        return recommend;
    }

    // 根据maxShow数量得到 相关推荐，按key缓存
    public List<RecArea.AreaContent> getRecData(int key, int maxShow, boolean doShuffle, boolean doRefresh) {

        // A batch is rebuilt when the key has none yet or when doShuffle is set. Because the
        // cursor keeps going, with five items and maxShow 3 one key gets items 0,1,2 and the next
        // key gets 3,4,0. An empty pool fills every slot with null.
        if (mDataMap.indexOfKey((long) key) < 0 || doShuffle) {
            List<RecArea.AreaContent> recDatas = new ArrayList<>();
            for (int d = 0; d < maxShow; d++) {
                recDatas.add(getNext());
            }

            mDataMap.put((long) key, recDatas);
        }
        // Swap requests are always tracked, but refresh requests are tracked only until mReported
        // is set, so once after each updateData.
        if ((!doRefresh) || !mReported) {
            Analytics.trackRelatedRecRefresh(doRefresh ? "刷新" : "换一换");
        }
        if (doRefresh) {
            mReported = true;
        }
        return mDataMap.get((long) key);
    }

    public boolean isEmpty() { return mRelateds.isEmpty(); }

    public int maxShow() { return mMaxShow; }

    public void shuffle() {
        if (!mRelateds.isEmpty()) {
            Collections.shuffle(mRelateds);
        }
    }

    public void updateData(int maxShow, int shuffle, List<RecArea.AreaContent> content) {
        mRelateds.clear();
        mDataMap.clear();

        // Sets the batch size to at least 3: a maxShow of 2 becomes 3, while 6 stays 6.
        mMaxShow = maxShow > 3 ? maxShow : 3;
        mMark = 0;

        if (content != null && content.size() > 0) {
            int index = 1;
            for (RecArea.AreaContent c : content) {
                c.mIndex = index++;
                mRelateds.add(c);
            }

            // A shuffle value of 0 means shuffle the pool; any other value keeps the order the
            // items arrived in.
            if (shuffle == 0) {
                shuffle();
            }
        }

        mReported = false;
    }

    public void updateData(NewRecTask.NewRecResult result) {
        // A null result leaves all state as it was, while a result with no list still clears the
        // pool and the cache.
        if (result != null) {
            List<RecArea.AreaContent> content = new ArrayList<>();
            if (result.related_rec_list != null && result.related_rec_list.size() > 0) {
                for (NewRecTask.NewRecRelated recomend : result.related_rec_list) {
                    content.add(new RecArea.AreaContent(recomend));
                }
            }

            updateData(result.related_rec_max, result.related_rec_shuffle, content);
        }
    }
}
