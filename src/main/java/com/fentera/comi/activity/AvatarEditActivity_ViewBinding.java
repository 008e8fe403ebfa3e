/*
 * Binds AvatarEditActivity's crop view and progress bar, plus two text buttons that serve both as
 * fields and as click sources routed to handleClick. Each button is found once as a plain View,
 * cast for its field, and kept so unbind can remove its listener. unbind throws if called twice.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiCropImageView;

public class AvatarEditActivity_ViewBinding implements Unbinder{

	private AvatarEditActivity target;

	private View confirmView;

	private View cancelView;

	public AvatarEditActivity_ViewBinding(AvatarEditActivity target, View source)
	{
		this.target = target;

		View view;
		target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.avatar_edit_crop_img, "field 'mCropImageView'", ComiCropImageView.class);
		// One lookup serves both the field and the click binding, and castView then checks that
		// the view is a TextView.
		view = Utils.findRequiredView(source, R.id.avatar_edit_confirm, "field 'mBtnConfirm' and method 'handleClick'");
		target.mBtnConfirm = Utils.castView(view, R.id.avatar_edit_confirm, "field 'mBtnConfirm'", TextView.class);
		confirmView = view;
		// Debouncing drops rapid repeat taps on confirm before handleClick disables the button.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.handleClick(v);
			}
		});
		target.mProgress = Utils.findRequiredViewAsType(source, R.id.avatar_edit_progress, "field 'mProgress'", ProgressBar.class);
		view = Utils.findRequiredView(source, R.id.avatar_edit_cancel, "field 'mBtnCancel' and method 'handleClick'");
		target.mBtnCancel = Utils.castView(view, R.id.avatar_edit_cancel, "field 'mBtnCancel'", TextView.class);
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.handleClick(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only the listeners and the stored views are released; the activity's fields keep their
		// views.
		this.confirmView.setOnClickListener(null);
		this.confirmView = null;
		this.cancelView.setOnClickListener(null);
		this.cancelView = null;
	}
}
