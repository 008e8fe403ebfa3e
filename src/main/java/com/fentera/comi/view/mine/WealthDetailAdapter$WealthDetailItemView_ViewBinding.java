package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

/**
 * Binds the three text views of a wealth row; all are required in the row layout.
 */
public class WealthDetailAdapter$WealthDetailItemView_ViewBinding implements Unbinder {

	private WealthDetailAdapter.WealthDetailItemView object;

	public WealthDetailAdapter$WealthDetailItemView_ViewBinding(WealthDetailAdapter.WealthDetailItemView target,
			View source) {
		super();
		this.object = target;
		target.mTv1 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv1, "field \'mTv1\'", TextView.class);
		target.mTv2 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv2, "field \'mTv2\'", TextView.class);
		target.mTv3 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv3, "field \'mTv3\'", TextView.class);
	}

	/**
	 * Repeat calls are no-ops once the target has been cleared.
	 */
	public void unbind() {
		WealthDetailAdapter.WealthDetailItemView target = this.object;
		if (target != null) {
			this.object = null;
			target.mTv1 = null;
			target.mTv2 = null;
			target.mTv3 = null;
		} 
	}
}
