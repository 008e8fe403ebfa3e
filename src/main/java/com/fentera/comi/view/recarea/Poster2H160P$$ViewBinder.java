/*
 * Wires a Poster2H160P to its inflated layout. bind casts the target and hands it, the finder and
 * the source view to ViewUnbinder. Its constructor looks up the left and right image views, stores
 * them into the poster's mImgLeft and mImgRight, and attaches one debounced listener to each. Both
 * listeners route clicks into the same handleClick, which tells the sides apart by view id.
 */
package com.fentera.comi.view.recarea;

import android.view.View;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class Poster2H160P$$ViewBinder<T extends Poster2H160P> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        Poster2H160P poster = (Poster2H160P) target;
        return new ViewUnbinder(poster, finder, source);
    }

    protected static final class ViewUnbinder<T extends Poster2H160P> implements Unbinder {
        protected T target;

        private View leftView;

        private View rightView;

        protected ViewUnbinder(final T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with the given description if the id is absent from the
            // source, so the layout must contain both image ids.
            view = finder.findRequiredView(source, R.id.posterview_p_h_img_left, "field 'mImgLeft' and method 'handleClick'");
            // The field is written directly, so mImgLeft must stay non-private in a class of this
            // package.
            target.mImgLeft = (ComiImageView) butterknife.internal.Finder.castView(view);
            leftView = view;
            view.setOnClickListener(new Poster2H160PLeftClickListener(this, target));

            view = finder.findRequiredView(source, R.id.posterview_p_h_img_right, "field 'mImgRight' and method 'handleClick'");
            target.mImgRight = (ComiImageView) butterknife.internal.Finder.castView(view);
            rightView = view;
            view.setOnClickListener(new Poster2H160PRightClickListener(this, target));
        }
    }

    /**
     * Debounced click forwarder to Poster2H160P.handleClick.
     */
    static final class Poster2H160PLeftClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H160P target;

        /**
         * The binding argument is not kept; only the poster is held for forwarding.
         */
        Poster2H160PLeftClickListener(Object binding, Poster2H160P target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Passes the clicked view through so handleClick can switch on its id.
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster2H160P.handleClick.
     */
    static final class Poster2H160PRightClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H160P target;

        Poster2H160PRightClickListener(Object binding, Poster2H160P target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
