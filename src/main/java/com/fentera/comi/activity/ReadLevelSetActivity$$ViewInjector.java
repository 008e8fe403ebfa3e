/*
 * Binds ReadLevelSetActivity's title bar and six selection icons, and attaches a debounced click
 * listener to six further views, each forwarding to the activity's single onClick method. The icon
 * fields are kept so the activity can show the current choice. The clickable views are not stored,
 * so onClick tells them apart only by view id. reset clears the seven stored fields.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.view.TitleBar;

public class ReadLevelSetActivity$$ViewInjector
{

	/**
	 * Every lookup is required, so a layout missing any of these views fails during injection; the
	 * quoted strings only name the field or method in that failure.
	 */
	public static void inject(Finder finder, final ReadLevelSetActivity activity, Object source)
	{
		activity.titleBar = ((TitleBar)finder.findRequiredView(source, 2131230931, "field 'mTitleBar'"));
		activity.fluent2gIcon = ((ImageView)finder.findRequiredView(source, 2131230943, "field 'mIvSelFluent2G'"));
		activity.standard2gIcon = ((ImageView)finder.findRequiredView(source, 2131230941, "field 'mIvSelStandard2G'"));
		activity.high2gIcon = ((ImageView)finder.findRequiredView(source, 2131230939, "field 'mIvSelHigh2G'"));
		activity.fluentWifiIcon = ((ImageView)finder.findRequiredView(source, 2131230937, "field 'mIvSelFluentWifi'"));
		activity.standardWifiIcon = ((ImageView)finder.findRequiredView(source, 2131230935, "field 'mIvSelStandardWifi'"));
		activity.highWifiIcon = ((ImageView)finder.findRequiredView(source, 2131230933, "field 'mIvSelHighWifi'"));
		// Each DebouncingOnClickListener ignores clicks that follow one just handled, so a rapid
		// double tap writes a preference at most once.
		finder.findRequiredView(source, 2131230942, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		finder.findRequiredView(source, 2131230940, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		finder.findRequiredView(source, 2131230938, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		finder.findRequiredView(source, 2131230936, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		finder.findRequiredView(source, 2131230934, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		finder.findRequiredView(source, 2131230932, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
	}
	

	/**
	 * The click listeners stay on their views; only the activity's references are set to null.
	 */
	public static void reset(ReadLevelSetActivity activity)
	{
		activity.titleBar = null;
		activity.fluent2gIcon = null;
		activity.standard2gIcon = null;
		activity.high2gIcon = null;
		activity.fluentWifiIcon = null;
		activity.standardWifiIcon = null;
		activity.highWifiIcon = null;
	}
}
