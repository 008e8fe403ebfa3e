/*
 * Binds the single-poster card's layout, image, subtitle and play icon for ButterKnife and makes
 * the outer layout the click source. The unbinder's constructor does every lookup, and each is
 * required, so a missing id fails binding with the quoted field name. Clicks reach the card's
 * handleClick through a debounced listener.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class Poster1H440T$$ViewBinder<T extends Poster1H440T> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object boundView, Object parent) {
        Poster1H440T target = (Poster1H440T) boundView;
        return new Poster1H440TUnbinder<>(target, finder, parent);
    }

    protected static final class Poster1H440TUnbinder<T extends Poster1H440T> implements Unbinder {
        protected T target;

        private View layoutView;

        protected Poster1H440TUnbinder(final T target, butterknife.internal.Finder finder, Object parent) {
            this.target = target;

            // The local variable shadows the field of the same name, so this.layoutView is used to
            // store it; the same view becomes mLayout and must be a RelativeLayout for the cast to
            // pass.
            View layoutView = finder.findRequiredView(parent, R.id.posterview_h_l_layout, "field 'mLayout' and method 'handleClick'");
            target.mLayout = (RelativeLayout) butterknife.internal.Finder.castView(layoutView);
            this.layoutView = layoutView;
            layoutView.setOnClickListener(new Poster1H440TClickListener(this, target));

            // The poster must be a ComiImageView, since the card loads its image and reads its
            // display state through that type.
            target.mImgPoster = finder.findRequiredViewAsType(parent, R.id.posterview_h_l_img, "field 'mImgPoster'", ComiImageView.class);
            target.mTxtSubTitle = finder.findRequiredViewAsType(parent, R.id.posterview_h_l_subtitle, "field 'mTxtSubTitle'", TextView.class);

            target.mImgPlay = finder.findRequiredViewAsType(parent, R.id.poster_img_play, "field 'mImgPlay'", ImageView.class);
        }
    }

    /**
     * Debounced click forwarder to Poster1H440T.handleClick.
     */
    static final class Poster1H440TClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster1H440T target;

        Poster1H440TClickListener(Object binding, Poster1H440T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
