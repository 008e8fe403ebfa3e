/*
 * Binds the ranked poster card for ButterKnife: the unbinder's constructor fills the poster, rank
 * number, title, subtitle, score and play icon fields, then puts a debounced listener on the rank
 * layout. Every lookup is required, so a layout missing any of the ids fails binding with the
 * quoted name.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class Poster1RankT$$ViewBinder<T extends Poster1RankT> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object boundView, Object parent) {
        Poster1RankT target = (Poster1RankT) boundView;
        return new Poster1RankTUnbinder<>(target, finder, parent);
    }

    protected static final class Poster1RankTUnbinder<T extends Poster1RankT> implements Unbinder {
        protected T target;

        private View rootView;

        protected Poster1RankTUnbinder(final T target, butterknife.internal.Finder finder, Object parent) {
            this.target = target;

            // The poster must be a ComiImageView, since the card loads its image and reads its
            // display state through that type.
            target.mImgPoster = finder.findRequiredViewAsType(parent, R.id.rank_num_img_poster, "field 'mImgPoster'", ComiImageView.class);
            target.mTxtNum = finder.findRequiredViewAsType(parent, R.id.rank_num_txt_num, "field 'mTxtNum'", TextView.class);

            target.mTxtTitle = finder.findRequiredViewAsType(parent, R.id.rank_num_txt_title, "field 'mTxtTitle'", TextView.class);
            target.mTxtSubTitle = finder.findRequiredViewAsType(parent, R.id.rank_num_txt_subtitle, "field 'mTxtSubTitle'", TextView.class);
            target.mTxtScore = finder.findRequiredViewAsType(parent, R.id.rank_num_score, "field 'mTxtScore'", TextView.class);

            target.mImgPlay = finder.findRequiredViewAsType(parent, R.id.poster_img_play, "field 'mImgPlay'", ImageView.class);

            // The rank layout is only a click source; no field holds it, and the description
            // string names the method for the error message.
            View layoutView = finder.findRequiredView(parent, R.id.rank_num_layout, "method 'handleClick'");
            rootView = layoutView;
            layoutView.setOnClickListener(new Poster1RankTClickListener(this, target));

        }
    }

    /**
     * Debounced click forwarder to Poster1RankT.handleClick.
     */
    static final class Poster1RankTClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster1RankT target;

        Poster1RankTClickListener(Object binding, Poster1RankT target) {
            this.target = target;
        }

        /**
         * Forwards only the clicks the debouncing base lets through to handleClick, which routes
         * by the layout's id.
         */
        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
