/*
 * Binds the feedback screen's views to FeedBackActivity fields and wires its submit button. inject
 * finds each view by resource id with findRequiredView, which throws if the layout lacks one, and
 * casts it to the field's type; reset nulls the fields again.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.view.TitleBar;

public class FeedBackActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131230876, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) view;
        view = finder.findRequiredView(source, 2131230877, "field 'mContentEdit'");
        target.mContentEdit = (EditText) view;
        view = finder.findRequiredView(source, 2131230878, "field 'mContactEdit'");
        target.mContactEdit = (EditText) view;
        view = finder.findRequiredView(source, 2131230879, "field 'mTvStatus'");
        target.mTvStatus = (TextView) view;
        // This view is not kept in a field; only a FeedBackViewClickListener that forwards to
        // onClick is attached.
        view = finder.findRequiredView(source, 2131230880, "method 'onClick'");
        view.setOnClickListener(new FeedBackViewClickListener(target));
    }

    /**
     * Only the four view fields are cleared; the click listener stays on the button.
     */
    public static void reset(FeedBackActivity target) {
        target.mTitleBar = null;
        target.mContentEdit = null;
        target.mContactEdit = null;
        target.mTvStatus = null;
    }
}
