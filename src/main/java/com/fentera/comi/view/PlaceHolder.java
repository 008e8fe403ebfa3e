/*
 * A spacer row: it inflates its layout into itself, binds the inner LinearLayout, and lets callers
 * set that layout's color from the theme and its height in pixels or from a dimension resource.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;

public class PlaceHolder extends LinearLayout {

	public PlaceHolder(Context context) {
		super(context);
		// Inflation must come before bind, since binding looks the inner layout up among the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.list_item_place_holder, this);
		ButterKnife.bind(this);
	}

	@BindView(R.id.list_place_holder_layout)
	LinearLayout mLayout;

	public void setBackgroundColRes(int resId) {
		mLayout.setBackgroundColor(ThemeManager.getInstance().getColor(resId));
	}
	public void setHeightDimens(int resId) {
		int height = getResources().getDimensionPixelSize(resId);
		setHeightPixel(height);
	}

	public void setHeightPixel(int height) {
		// Changes and reassigns the existing params so the new height triggers a relayout; this
		// relies on the inner layout already having params from inflation.
		ViewGroup.LayoutParams params = mLayout.getLayoutParams();
		params.height = height;
		mLayout.setLayoutParams(params);
	}
}
