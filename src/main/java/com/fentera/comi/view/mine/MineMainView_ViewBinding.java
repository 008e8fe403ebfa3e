/*
 * Connects a MineMainView to its inflated layout: it finds each required child by id, stores it in
 * the view's fields, and gives each of the eleven clickable ones a DebouncingOnClickListener that
 * forwards to MineMainView.onClick. The clickable views are also kept in this object's own fields,
 * so unbind can take their listeners off later even though three of them have no field in the
 * target. A view that is both a field and clickable is looked up once and used for both. unbind
 * clears the target's fields, removes every listener and drops the target, so a second call does
 * nothing.
 */
package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class MineMainView_ViewBinding implements Unbinder {

	/**
	 * The bound view, set to null by unbind; that null is what turns any later unbind into a
	 * no-op.
	 */
	private MineMainView object;
	private View viewGameCenter;
	private View viewRecharge;
	private View viewVip;
	private View viewMall;
	private View viewInvite;
	private View viewAppScore;
	private View viewDetails;
	private View viewSetting;
	private View viewDuty;
	private View viewNightMode;
	private View viewTheme;

	public MineMainView_ViewBinding(final MineMainView target, View source) {
		super();
		this.object = target;
		// The description string only shows up in the exception findRequiredView throws when
		// source has no view with this id.
		View view = Utils.findRequiredView(source, R.id.mine_main_layout_game_center, "field \'mLayoutGameCenter\' and method \'onClick\'");
		target.mLayoutGameCenter = view;
		this.viewGameCenter = view;
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, so a double tap cannot start an activity twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTvGameCenterTitle = Utils.findRequiredViewAsType(source, R.id.mine_main_tv_game_center, "field \'mTvGameCenterTitle\'", TextView.class);
		target.mBottomPlaceHolder = Utils.findRequiredView(source, R.id.mine_main_view_bottom_placeholder, "field \'mBottomPlaceHolder\'");
		target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.mine_txt_wealth, "field \'mTvBalance\'", TextView.class);
		view = Utils.findRequiredView(source, R.id.mine_txt_recharge, "field \'mTvRechargeBtn\' and method \'onClick\'");
		// castView checks that the view already found is a TextView and throws with this
		// description if not; the untyped view stays in viewRecharge for unbind.
		target.mTvRechargeBtn = Utils.castView(view, R.id.mine_txt_recharge, "field \'mTvRechargeBtn\'", TextView.class);
		this.viewRecharge = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_main_layout_vip, "field \'mLayoutVip\' and method \'onClick\'");
		target.mLayoutVip = view;
		this.viewVip = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_main_layout_mall, "field \'mLayoutMall\' and method \'onClick\'");
		target.mLayoutMall = view;
		this.viewMall = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.mine_main_layout_invite, "field \'mLayoutInvite\' and method \'onClick\'");
		target.mLayoutInvite = view;
		this.viewInvite = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTvInviteTitle = Utils.findRequiredViewAsType(source, R.id.mine_main_tv_invite, "field \'mTvInviteTitle\'", TextView.class);
		target.mTvInviteSubtitle = Utils.findRequiredViewAsType(source, R.id.mine_main_tv_invite_subtitle, "field \'mTvInviteSubtitle\'", TextView.class);
		view = Utils.findRequiredView(source, R.id.mine_main_layout_app_score, "field \'mLayoutAppScore\' and method \'onClick\'");
		target.mLayoutAppScore = view;
		this.viewAppScore = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTvAppScoreTitle = Utils.findRequiredViewAsType(source, R.id.mine_main_tv_app_score, "field \'mTvAppScoreTitle\'", TextView.class);
		target.mTvAppScoreSubtitle = Utils.findRequiredViewAsType(source, R.id.mine_main_tv_app_score_subtitle, "field \'mTvAppScoreSubtitle\'", TextView.class);
		target.mIvNightModeCheck = Utils.findRequiredViewAsType(source, R.id.mine_main_iv_night_check, "field \'mIvNightModeCheck\'", ImageView.class);
		// MineMainView has no field for the details view, so this object holds the only reference
		// needed to remove its listener.
		this.viewDetails = Utils.findRequiredView(source, R.id.mine_txt_details, "method \'onClick\'");
		this.viewDetails.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		this.viewSetting = Utils.findRequiredView(source, R.id.mine_main_layout_setting, "method \'onClick\'");
		this.viewSetting.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		this.viewDuty = Utils.findRequiredView(source, R.id.mine_main_layout_duty, "method \'onClick\'");
		this.viewDuty.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		this.viewNightMode = Utils.findRequiredView(source, R.id.mine_main_layout_night_mode, "method \'onClick\'");
		this.viewNightMode.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
		this.viewTheme = Utils.findRequiredView(source, R.id.mine_main_layout_theme, "method \'onClick\'");
		this.viewTheme.setOnClickListener(new DebouncingOnClickListener() {
			public final void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * The target's fields are nulled before the listeners are removed; both steps depend only on
	 * references kept in this object.
	 */
	public void unbind() {
		MineMainView target = this.object;
		if (target != null) {
			// Cleared first, so a repeated or re-entrant call sees null and skips the rest.
			this.object = null;
			target.mLayoutGameCenter = null;
			target.mTvGameCenterTitle = null;
			target.mBottomPlaceHolder = null;
			target.mTvBalance = null;
			target.mTvRechargeBtn = null;
			target.mLayoutVip = null;
			target.mLayoutMall = null;
			target.mLayoutInvite = null;
			target.mTvInviteTitle = null;
			target.mTvInviteSubtitle = null;
			target.mLayoutAppScore = null;
			target.mTvAppScoreTitle = null;
			target.mTvAppScoreSubtitle = null;
			target.mIvNightModeCheck = null;
			// Removing each listener frees the anonymous listener objects, each of which holds the
			// target.
			this.viewGameCenter.setOnClickListener(null);
			this.viewGameCenter = null;
			this.viewRecharge.setOnClickListener(null);
			this.viewRecharge = null;
			this.viewVip.setOnClickListener(null);
			this.viewVip = null;
			this.viewMall.setOnClickListener(null);
			this.viewMall = null;
			this.viewInvite.setOnClickListener(null);
			this.viewInvite = null;
			this.viewAppScore.setOnClickListener(null);
			this.viewAppScore = null;
			this.viewDetails.setOnClickListener(null);
			this.viewDetails = null;
			this.viewSetting.setOnClickListener(null);
			this.viewSetting = null;
			this.viewDuty.setOnClickListener(null);
			this.viewDuty = null;
			this.viewNightMode.setOnClickListener(null);
			this.viewNightMode = null;
			this.viewTheme.setOnClickListener(null);
			this.viewTheme = null;
		} 
	}
}
