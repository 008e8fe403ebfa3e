/*
 * Binds a HorizontalConfirmDialog's title, content and two button text views from its inflated
 * layout, and routes both button clicks into the dialog's handleClick, which tells the buttons
 * apart by view id. inject must run before any setter on the dialog touches these fields, and
 * reset nulls them again.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HorizontalConfirmDialog$$ViewInjector {
    /**
     * Each findRequiredView call fails with its description string if the id is absent in source,
     * so a layout missing any of the four views stops injection before the later fields are set.
     */
    public static void inject(ButterKnife.Finder finder, HorizontalConfirmDialog dialog, Object source) {
        dialog.title = (TextView) finder.findRequiredView(source, 2131231076, "field \'mTvTitle\'");
        dialog.content = (TextView) finder.findRequiredView(source, 2131231077, "field \'mTvContent\'");
        View leftView = finder.findRequiredView(source, 2131231080, "field \'mTvBtnLeft\' and method \'onClick\'");
        dialog.leftButton = ((TextView) leftView);
        // Each button gets its own listener object, but both forward to the same handleClick,
        // where the clicked view's id picks the branch.
        leftView.setOnClickListener(new LeftButtonClickListener(dialog));
        View rightView = finder.findRequiredView(source, 2131231081, "field \'mTvBtnRight\' and method \'onClick\'");
        dialog.rightButton = ((TextView) rightView);
        rightView.setOnClickListener(new RightButtonClickListener(dialog));
        return;
    }

    public static void reset(HorizontalConfirmDialog dialog) {
        dialog.title = null;
        dialog.content = null;
        dialog.leftButton = null;
        dialog.rightButton = null;
        return;
    }

    static final class LeftButtonClickListener extends DebouncingOnClickListener {
        final HorizontalConfirmDialog dialog;

        LeftButtonClickListener(HorizontalConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void doClick(View view) {
            this.dialog.handleClick(view);
        }
    }

    static final class RightButtonClickListener extends DebouncingOnClickListener {
        final HorizontalConfirmDialog dialog;

        RightButtonClickListener(HorizontalConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void doClick(View view) {
            this.dialog.handleClick(view);
        }
    }
}
