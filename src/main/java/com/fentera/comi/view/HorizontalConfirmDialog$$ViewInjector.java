package com.fentera.comi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the dialog's text views and the two button click listeners when ButterKnife.inject runs.
 */
public class HorizontalConfirmDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, HorizontalConfirmDialog dialog, Object source) {
        // findRequiredView throws when the ID is absent, so the layout must contain every bound
        // view. The quoted text only appears in that error.
        dialog.title = (TextView) finder.findRequiredView(source, 2131231076, "field \'mTvTitle\'");
        dialog.content = (TextView) finder.findRequiredView(source, 2131231077, "field \'mTvContent\'");
        View leftView = finder.findRequiredView(source, 2131231080, "field \'mTvBtnLeft\' and method \'onClick\'");
        dialog.leftButton = ((TextView) leftView);
        leftView.setOnClickListener(new HorizontalConfirmDialog$$ViewInjector$1(dialog));
        View rightView = finder.findRequiredView(source, 2131231081, "field \'mTvBtnRight\' and method \'onClick\'");
        dialog.rightButton = ((TextView) rightView);
        rightView.setOnClickListener(new HorizontalConfirmDialog$$ViewInjector$2(dialog));
        return;
    }

    /**
     * Clears the bound references only; listeners already set stay on the views.
     */
    public static void reset(HorizontalConfirmDialog dialog) {
        dialog.title = null;
        dialog.content = null;
        dialog.leftButton = null;
        dialog.rightButton = null;
        return;
    }
}
