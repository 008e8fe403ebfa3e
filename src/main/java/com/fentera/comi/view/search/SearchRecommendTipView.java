/*
 * Inflates a tip layout into this RelativeLayout and binds its no-result TextView with
 * ButterKnife. showNoResultTip then either shows the tip with the search key formatted into a
 * string resource, or hides the tip and clears its text.
 */
package com.fentera.comi.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;

public class SearchRecommendTipView extends RelativeLayout {
    @BindView(R.id.search_recommend_tip_tv_noresult)
    TextView mTvNoResult;

    public SearchRecommendTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_recommend_tip_view, this);
        ButterKnife.bind(this);
    }

    /** Tips用户没有搜索到结果 */
    public final void showNoResultTip(boolean show, String key) {
        if (show) {
            mTvNoResult.setVisibility(VISIBLE);
            // String.format substitutes the key into the format specifiers of the resource string.
            mTvNoResult.setText(String.format(getResources().getString(R.string.search_noresult_tip), key));
        } else {
            mTvNoResult.setVisibility(GONE);
            mTvNoResult.setText(null);
        }
    }
}
