/*
 * Wires a Poster2H262T to its inflated layout. bind casts the target and passes it to
 * ViewUnbinder. Its constructor looks up the left and right container layouts, stores them and
 * gives each a debounced listener, then looks up the two images and two titles inside them. Clicks
 * land on the containers rather than the images, and both forward to the same handleClick.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class Poster2H262T$$ViewBinder<T extends Poster2H262T> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        Poster2H262T poster = (Poster2H262T) target;
        return new ViewUnbinder(poster, finder, source);
    }

    protected static final class ViewUnbinder<T extends Poster2H262T> implements Unbinder {
        protected T target;

        private View leftView;

        private View rightView;

        protected ViewUnbinder(final T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with this description if the id is missing, so the layout
            // must hold every id looked up here.
            view = finder.findRequiredView(source, R.id.posterview_h_layout_left, "field 'mLayoutLeft' and method 'handleClick'");
            target.mLayoutLeft = (RelativeLayout) butterknife.internal.Finder.castView(view);
            leftView = view;
            // The listener goes on the container id, which is the id handleClick switches on.
            view.setOnClickListener(new Poster2H262TLeftClickListener(this, target));

            view = finder.findRequiredView(source, R.id.posterview_h_layout_right, "field 'mLayoutRight' and method 'handleClick'");
            target.mLayoutRight = (RelativeLayout) butterknife.internal.Finder.castView(view);
            rightView = view;
            view.setOnClickListener(new Poster2H262TRightClickListener(this, target));

            // findRequiredViewAsType finds and casts in one step; these views only get fields, no
            // listeners. The fields are package-private in Poster2H262T, so this binder must stay
            // in the same package.
            target.mImgLeft = finder.findRequiredViewAsType(source, R.id.posterview_h_img_left, "field 'mImgLeft'", ComiImageView.class);
            target.mImgRight = finder.findRequiredViewAsType(source, R.id.posterview_h_img_right, "field 'mImgRight'", ComiImageView.class);
            target.mTxtLeft = finder.findRequiredViewAsType(source, R.id.posterview_h_txt_left, "field 'mTxtLeft'", TextView.class);
            target.mTxtRight = finder.findRequiredViewAsType(source, R.id.posterview_h_txt_right, "field 'mTxtRight'", TextView.class);
        }
    }

    /**
     * Debounced click forwarder to Poster2H262T.handleClick.
     */
    static final class Poster2H262TLeftClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H262T target;

        /**
         * Only the poster is kept; the binding argument is not stored.
         */
        Poster2H262TLeftClickListener(Object binding, Poster2H262T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster2H262T.handleClick.
     */
    static final class Poster2H262TRightClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H262T target;

        Poster2H262TRightClickListener(Object binding, Poster2H262T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Passing v lets handleClick read which container was tapped.
            target.handleClick(v);
        }
    }
}
