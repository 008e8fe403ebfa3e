package com.fentera.comi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;

/**
 * ButterKnife binding for VerticalThreeBtnDialog; the field names quoted in messages appear only
 * in error text.
 */
public class VerticalThreeBtnDialog$$ViewInjector {
	/**
	 * Each lookup must find its id in the inflated layout, so setContentView must run before this.
	 */
	public static void inject(Finder finder, VerticalThreeBtnDialog target,
			Object source) {
		target.title = (TextView) finder.a(source, R.id.tv_title,
				"field 'mTvTitle'");
		target.content = (TextView) finder.a(source, R.id.tv_content,
				"field 'mTvContent'");
		target.firstButton = (TextView) finder.a(source, R.id.tv_first_button,
				"field 'mTvBtnFirst' and method 'onClick'");
		// Listeners are attached right after each lookup, so a missing button fails before any
		// listener is set.
		View firstButton = (View) target.firstButton;
		firstButton.setOnClickListener(new VerticalThreeBtnDialog$$ViewInjector$1(target));
		target.secondButton = (TextView) finder.a(source,
				R.id.tv_second_button, "field 'mTvBtnSecond' and method 'onClick'");
		View secondButton = (View) target.secondButton;
		secondButton.setOnClickListener(new VerticalThreeBtnDialog$$ViewInjector$2(target));
		target.thirdButton = (TextView) finder.a(source, R.id.tv_third_button,
				"field 'mTvBtnThird' and method 'onClick'");
		View thirdButton = (View) target.thirdButton;
		thirdButton.setOnClickListener(new VerticalThreeBtnDialog$$ViewInjector$3(target));
	}

	/**
	 * Clears view references only; click listeners on the views and the dialog's listener stay in
	 * place.
	 */
	public static void reset(VerticalThreeBtnDialog target) {
		target.title = null;
		target.content = null;
		target.firstButton = null;
		target.secondButton = null;
		target.thirdButton = null;
	}
}
