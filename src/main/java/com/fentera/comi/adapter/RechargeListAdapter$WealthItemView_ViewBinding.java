package com.fentera.comi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

/**
 * Binds the three WealthItemView fields to child views by id; each lookup is required to exist
 * with the given type.
 */
public class RechargeListAdapter$WealthItemView_ViewBinding implements Unbinder {
    private RechargeListAdapter.WealthItemView target;

    public RechargeListAdapter$WealthItemView_ViewBinding(RechargeListAdapter.WealthItemView wealthItemView, View view) {
        this.target = wealthItemView;
        wealthItemView.mTvNickname = Utils.findRequiredViewAsType(view, R.id.recharge_tv_nickname, "field 'mTvNickname'", TextView.class);
        wealthItemView.mTvWealth = Utils.findRequiredViewAsType(view, R.id.recharge_tv_avail_wealth, "field 'mTvWealth'", TextView.class);
        wealthItemView.mIvLoading = Utils.findRequiredViewAsType(view, R.id.recharge_wealth_iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind() {
        RechargeListAdapter.WealthItemView wealthItemView = this.target;
        if (wealthItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            wealthItemView.mTvNickname = null;
            wealthItemView.mTvWealth = null;
            wealthItemView.mIvLoading = null;
        }
    }
}
