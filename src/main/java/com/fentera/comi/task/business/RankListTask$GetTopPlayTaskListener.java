package com.fentera.comi.task.business;

import android.util.SparseArray;

/**
 * Callback for RankListTask results. onRankLoaded can fire twice, first with cached and then with
 * updated data.
 */
public interface RankListTask$GetTopPlayTaskListener {
    void onRankLoaded(SparseArray<RankListTask$RankItem> rankItemSparseArrayList);

    void onFailure();
}
