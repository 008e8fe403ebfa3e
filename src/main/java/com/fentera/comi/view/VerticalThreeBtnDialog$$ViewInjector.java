/*
 * Wires the three-button vertical dialog's views for ButterKnife. inject looks up the title, the
 * content and the three button TextViews in the source and stores them on the dialog, then gives
 * each button a debouncing listener. All three listeners forward to the same handleClick, which
 * tells the buttons apart by view id. reset nulls the stored views but leaves the listeners on the
 * views.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import butterknife.internal.DebouncingOnClickListener;

public class VerticalThreeBtnDialog$$ViewInjector {
	public static void inject(Finder finder, VerticalThreeBtnDialog target,
			Object source) {
		// findRequiredView fails with the quoted description if the id is missing from the layout,
		// so the dialog's layout must contain all five ids.
		target.title = (TextView) finder.findRequiredView(source, R.id.tv_title,
				"field 'mTvTitle'");
		target.content = (TextView) finder.findRequiredView(source, R.id.tv_content,
				"field 'mTvContent'");
		target.firstButton = (TextView) finder.findRequiredView(source, R.id.tv_first_button,
				"field 'mTvBtnFirst' and method 'onClick'");
		View firstButton = (View) target.firstButton;
		firstButton.setOnClickListener(new FirstButtonClickListener(target));
		target.secondButton = (TextView) finder.findRequiredView(source,
				R.id.tv_second_button, "field 'mTvBtnSecond' and method 'onClick'");
		View secondButton = (View) target.secondButton;
		secondButton.setOnClickListener(new SecondButtonClickListener(target));
		target.thirdButton = (TextView) finder.findRequiredView(source, R.id.tv_third_button,
				"field 'mTvBtnThird' and method 'onClick'");
		View thirdButton = (View) target.thirdButton;
		thirdButton.setOnClickListener(new ThirdButtonClickListener(target));
	}

	public static void reset(VerticalThreeBtnDialog target) {
		target.title = null;
		target.content = null;
		target.firstButton = null;
		target.secondButton = null;
		target.thirdButton = null;
	}

	/**
	 * Each listener keeps a reference to the dialog for as long as the button holds the listener.
	 * doClick runs only for clicks that DebouncingOnClickListener lets through, so rapid repeat
	 * taps are dropped.
	 */
	static final class FirstButtonClickListener extends DebouncingOnClickListener
	{
	final VerticalThreeBtnDialog dialog;
	FirstButtonClickListener(VerticalThreeBtnDialog dialog)
	{
	this.dialog = dialog;
	}

	@Override
	public final void doClick(View view)
	{
	this.dialog.handleClick(view);
	}
	}

	static final class SecondButtonClickListener extends DebouncingOnClickListener
	{
	final VerticalThreeBtnDialog dialog;
	SecondButtonClickListener(VerticalThreeBtnDialog dialog)
	{
	this.dialog = dialog;
	}

	@Override
	public final void doClick(View view)
	{
	this.dialog.handleClick(view);
	}
	}

	static final class ThirdButtonClickListener extends DebouncingOnClickListener
	{
	final VerticalThreeBtnDialog dialog;
	ThirdButtonClickListener(VerticalThreeBtnDialog dialog)
	{
	this.dialog = dialog;
	}

	@Override
	public final void doClick(View view)
	{
	this.dialog.handleClick(view);
	}
	}
}
