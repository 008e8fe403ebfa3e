/*
 * Wires ReadCutActivity's crop view and three of its buttons from a source view hierarchy, and
 * routes clicks on four views to the activity's single onClick method. The reset method later
 * drops the four stored view references.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.edmodo.cropper.CropImageView;

public class ReadCutActivity$$ViewInjector
{

	/**
	 * Each lookup is required, so a layout that lacks one of these views fails here during
	 * injection rather than later as a null field; the quoted strings only label that failure.
	 */
	public static void inject(Finder finder, final ReadCutActivity activity, Object source)
	{
		activity.cropImageView = ((CropImageView)finder.findRequiredView(source, 2131230925, "field 'mCropImageView'"));
		activity.cropButton = finder.findRequiredView(source, 2131230928, "field 'mBtnCrop' and method 'onClick'");
		// DebouncingOnClickListener ignores further clicks that arrive right after one is handled,
		// so a quick double tap on crop, share or save reaches onClick only once.
		activity.cropButton.setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		activity.shareButton = finder.findRequiredView(source, 2131230929, "field 'mBtnShare' and method 'onClick'");
		activity.shareButton.setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		activity.saveButton = finder.findRequiredView(source, 2131230930, "field 'mBtnSave' and method 'onClick'");
		activity.saveButton.setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
		// This fourth view gets a click listener but is not stored in a field, so onClick can tell
		// it apart only by its view id.
		finder.findRequiredView(source, 2131230927, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
		{
			public final void doClick(View view)
			{
				activity.onClick(view);
			}
		});
	}

	/**
	 * Only the activity's references are cleared; the click listeners set in inject stay attached
	 * to the views.
	 */
	public static void reset(ReadCutActivity activity)
	{
		activity.cropImageView = null;
		activity.cropButton = null;
		activity.shareButton = null;
		activity.saveButton = null;
	}
}
