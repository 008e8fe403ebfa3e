/*
 * Wires a Poster2H320T to its inflated layout. bind casts the target and hands it to ViewUnbinder.
 * Its constructor handles each side in turn: it looks up the container, gives it a debounced
 * listener, then finds its image, title and subtitle. Last, it finds the two play icons. Both
 * listeners forward to the same handleClick, which tells the sides apart by container id.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class Poster2H320T$$ViewBinder<T extends Poster2H320T> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        Poster2H320T poster = (Poster2H320T) target;
        return new ViewUnbinder(poster, finder, source);
    }

    protected static final class ViewUnbinder<T extends Poster2H320T> implements Unbinder {
        protected T target;

        private View leftView;

        private View rightView;

        protected ViewUnbinder(final T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with this description when the id is missing, so every id
            // looked up here must exist in the poster's layout.
            view = finder.findRequiredView(source, R.id.poster_2_h_320_left, "field 'mLayoutLeft' and method 'handleClick'");
            // Fields are assigned directly, which requires them to be non-private and this class
            // to share their package.
            target.mLayoutLeft = (RelativeLayout) butterknife.internal.Finder.castView(view);
            leftView = view;
            // The click target is the container, matching the ids handleClick switches on.
            view.setOnClickListener(new Poster2H320TLeftClickListener(this, target));

            // findRequiredViewAsType finds and casts in one step; the inner image and texts
            // receive no listeners of their own.
            target.mPosterLeft = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_left_img, "field 'mPosterLeft'", ComiImageView.class);
            target.mTxtTitleLeft = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_left_title, "field 'mTxtTitleLeft'", TextView.class);
            target.mTxtSubtitleLeft = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_left_subtitle, "field 'mTxtSubtitleLeft'", TextView.class);

            view = finder.findRequiredView(source, R.id.poster_2_h_320_right, "field 'mLayoutRight' and method 'handleClick'");
            target.mLayoutRight = (RelativeLayout) butterknife.internal.Finder.castView(view);
            rightView = view;
            view.setOnClickListener(new Poster2H320TRightClickListener(this, target));

            target.mPosterRight = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_right_img, "field 'mPosterRight'", ComiImageView.class);
            target.mTxtTitleRight = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_right_title, "field 'mTxtTitleRight'", TextView.class);
            target.mTxtSubtitleRight = finder.findRequiredViewAsType(source, R.id.poster_2_h_320_right_subtitle, "field 'mTxtSubtitleRight'", TextView.class);
            // The play icons are looked up last; bindLeft and bindRight toggle them per entry.
            target.mImgPlayLeft = finder.findRequiredViewAsType(source, R.id.poster_img_play_left, "field 'mImgPlayLeft'", ImageView.class);
            target.mImgPlayRight = finder.findRequiredViewAsType(source, R.id.poster_img_play_right, "field 'mImgPlayRight'", ImageView.class);
        }
    }

    /**
     * Debounced click forwarder to Poster2H320T.handleClick.
     */
    static final class Poster2H320TLeftClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H320T target;

        /**
         * The binding argument is not stored; only the poster is held for forwarding.
         */
        Poster2H320TLeftClickListener(Object binding, Poster2H320T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }

    /**
     * Debounced click forwarder to Poster2H320T.handleClick.
     */
    static final class Poster2H320TRightClickListener extends butterknife.internal.DebouncingOnClickListener {
        final Poster2H320T target;

        Poster2H320TRightClickListener(Object binding, Poster2H320T target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Passing v lets handleClick read which container was tapped.
            target.handleClick(v);
        }
    }
}
