/*
 * Binds ButtonView's image and label for ButterKnife and makes the image the click source, which
 * forwards to handleClick through a debounced listener. Both lookups are required, so binding
 * fails with the quoted name if either id is missing from the inflated layout.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;

public class ButtonView$$ViewBinder<T extends ButtonView> implements butterknife.internal.ViewBinder<Object> {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object boundView, Object parent) {
        ButtonView target = (ButtonView) boundView;
        return new ButtonViewUnbinder<>(target, finder, parent);
    }

    protected static final class ButtonViewUnbinder<T extends ButtonView> implements Unbinder {
        protected T target;

        private View imageView;

        protected ButtonViewUnbinder(final T target, butterknife.internal.Finder finder, Object parent) {
            this.target = target;

            // One lookup serves both as the mImgMain field and as the listener's source, so the
            // view must be an ImageView or the cast fails.
            View btnView = finder.findRequiredView(parent, R.id.button_view_img, "field 'mImgMain' and method 'handleClick'");
            target.mImgMain = (ImageView) butterknife.internal.Finder.castView(btnView);
            imageView = btnView;
            btnView.setOnClickListener(new ButtonViewClickListener(this, target));

            target.mTxtMain = finder.findRequiredViewAsType(parent, R.id.button_view_txt, "field 'mTxtMain'", TextView.class);
        }
    }

    /**
     * Debounced click forwarder to ButtonView.handleClick.
     */
    static final class ButtonViewClickListener extends butterknife.internal.DebouncingOnClickListener {
        final ButtonView target;

        ButtonViewClickListener(Object binding, ButtonView target) {
            this.target = target;
        }

        /**
         * Forwards only the clicks the debouncing base lets through; the label itself has no
         * listener.
         */
        @Override
        public void doClick(View v) {
            target.handleClick(v);
        }
    }
}
