/*
 * Binds the duty item's child views and click handling for ButterKnife: bind casts the target and
 * hands it to an unbinder whose constructor does all the lookups. Each lookup is required, so the
 * inflated layout must contain every listed id, or binding fails with the quoted field or method
 * name in its message. The action button and the root layout both get debounced listeners. Both
 * listeners forward to the item's single onClick, which tells them apart by view id.
 */
package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;

public class MineDutyItemView$$ViewBinder<T extends MineDutyItemView> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object boundView, Object parent) {
        // The boundView is the view being bound, so the cast fails for any other type.
        MineDutyItemView target = (MineDutyItemView) boundView;
        return new DutyItemUnbinder<>(target, finder, parent);
    }

    /**
     * Keeps the target and the two views that received click listeners.
     */
    protected static final class DutyItemUnbinder<T extends MineDutyItemView> implements Unbinder {
        protected T target;

        private View rootView;

        private View actionButtonView;

        protected DutyItemUnbinder(final T target, butterknife.internal.Finder finder, Object parent) {
            this.target = target;

            target.mTvDutyTitle = finder.findRequiredViewAsType(parent, R.id.tv_duty_title, "field 'mTvDutyTitle'", TextView.class);
            target.mTvDutySubtitle = finder.findRequiredViewAsType(parent, R.id.tv_duty_subtitle, "field 'mTvDutySubtitle'", TextView.class);
            target.mTvDutyAward = finder.findRequiredViewAsType(parent, R.id.tv_duty_award, "field 'mTvDutyAward'", TextView.class);

            // The action button is looked up once and serves both as the mTvDutyBtn field and as a
            // click source, so it must be a TextView for the cast below to pass.
            View actionBuitton = finder.findRequiredView(parent, R.id.tv_duty_btn_action, "field 'mTvDutyBtn' and method 'onClick'");
            target.mTvDutyBtn = (TextView) butterknife.internal.Finder.castView(actionBuitton);
            actionButtonView = actionBuitton;
            actionBuitton.setOnClickListener(new DutyActionClickListener(this, target));

            target.mProgressBarAction = finder.findRequiredViewAsType(parent, R.id.duty_item_action_loading, "field 'mProgressBarAction'", ProgressBar.class);
            target.mLayoutAction = finder.findRequiredView(parent, R.id.layout_duty_action, "field 'mLayoutAction'");
            target.mIvBtnMsgTip = finder.findRequiredViewAsType(parent, R.id.iv_duty_btn_msgtip, "field 'mIvBtnMsgTip'", ImageView.class);

            // The root layout is only a click source; no field of the item holds it.
            View layoutRoot = finder.findRequiredView(parent, R.id.layout_duty_root, "method 'onClick'");
            rootView = layoutRoot;
            layoutRoot.setOnClickListener(new DutyRootClickListener(this, target));
        }
    }

    /**
     * Debounced click forwarder to MineDutyItemView.onClick.
     */
    static final class DutyActionClickListener extends butterknife.internal.DebouncingOnClickListener {
        final MineDutyItemView target;

        DutyActionClickListener(Object binding, MineDutyItemView target) {
            this.target = target;
        }

        /**
         * Called by the debouncing base class only for clicks it lets through; repeats that arrive
         * before its shared re-enable runs on the main thread are dropped.
         */
        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }

    /**
     * Debounced click forwarder to MineDutyItemView.onClick.
     */
    static final class DutyRootClickListener extends butterknife.internal.DebouncingOnClickListener {
        final MineDutyItemView target;

        DutyRootClickListener(Object binding, MineDutyItemView target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Forwards the same way as the action listener; the item's onClick routes by the root
            // layout's id.
            target.onClick(v);
        }
    }
}
