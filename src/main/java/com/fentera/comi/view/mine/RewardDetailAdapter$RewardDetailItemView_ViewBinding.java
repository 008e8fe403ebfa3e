package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

/**
 * Binds the three text views of a reward row; all are required in the row layout.
 */
public class RewardDetailAdapter$RewardDetailItemView_ViewBinding implements Unbinder {

	private RewardDetailAdapter.RewardDetailItemView object;

	public RewardDetailAdapter$RewardDetailItemView_ViewBinding(RewardDetailAdapter.RewardDetailItemView target, View source) {
		super();
		this.object = target;
		target.mTvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field \'mTvDataTime\'", TextView.class);
		target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field \'mTvDesc\'", TextView.class);
		target.mTvKubi = Utils.findRequiredViewAsType(source, R.id.tv_kubi, "field \'mTvKubi\'", TextView.class);
	}

	/**
	 * Repeat calls are no-ops once the target has been cleared.
	 */
	public void unbind() {
		RewardDetailAdapter.RewardDetailItemView target = this.object;
		if(target != null) {
			this.object = null;
			target.mTvDataTime = null;
			target.mTvDesc = null;
			target.mTvKubi = null;
		}

	}
}
