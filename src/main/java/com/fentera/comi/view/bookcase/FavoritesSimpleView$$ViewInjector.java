/*
 * Binds the view fields and listeners of a FavoritesSimpleView by looking up each id in a source
 * through the Finder, and clears those fields again in reset. Every id is fetched with
 * findRequiredView, so inject needs a source whose hierarchy already holds all of them, and the
 * description string names what each id feeds for the library's missing-view message. Click
 * listeners are DebouncingOnClickListener instances forwarding to handleClick, and long-click
 * listeners forward to handleLongClick. reset nulls the fields only, so the listeners stay
 * attached to the views.
 */
package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class FavoritesSimpleView$$ViewInjector {
    /**
     * One local view variable is reused for each lookup, so the listeners capture only the final
     * target and never that variable.
     */
    public static void inject(ButterKnife.Finder finder, final FavoritesSimpleView target, Object source) {
        target.mTxtComicTitle = (TextView) finder.findRequiredView(source, R.id.txt_comic_name, "field 'mTxtComicTitle'");
        target.mTxtUpdate = (TextView) finder.findRequiredView(source, R.id.txt_update, "field 'mTxtUpdate'");
        target.mTxtRead = (TextView) finder.findRequiredView(source, R.id.txt_unread, "field 'mTxtRead'");

        // with_eps gets a field and both listeners, so a tap on it opens the details page and a
        // long press on it offers to unsubscribe.
        View view = finder.findRequiredView(source, R.id.with_eps, "field 'mLayoutEPs', method 'handleClick', and method 'handleLongClick'");
        target.mLayoutEPs = (LinearLayout) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        // Long clicks are not debounced, and the handler's result is returned unchanged.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.handleLongClick(p0);
            }
        });

        // line_img is bound as a field only and gets no listener.
        target.mImgLine = (ImageView) finder.findRequiredView(source, R.id.line_img, "field 'mImgLine'");

        view = finder.findRequiredView(source, R.id.btn_ep1, "field 'mBtnEP1' and method 'handleClick'");
        target.mBtnEP1 = (Button) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_ep2, "field 'mBtnEP2' and method 'handleClick'");
        target.mBtnEP2 = (Button) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_ep3, "field 'mBtnEP3' and method 'handleClick'");
        target.mBtnEP3 = (Button) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_ep4, "field 'mBtnEP4' and method 'handleClick'");
        target.mBtnEP4 = (Button) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        // btn_root has no field, only listeners, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_root, "method 'handleClick' and method 'handleLongClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.handleLongClick(p0);
            }
        });

        // favorites_root gets a long-click listener only, so a plain tap on it reaches neither
        // handler.
        view = finder.findRequiredView(source, R.id.favorites_root, "method 'handleLongClick'");
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.handleLongClick(p0);
            }
        });

    }

    /**
     * Clears the nine field references; the listeners set in inject keep their reference to
     * target.
     */
    public static void reset(FavoritesSimpleView target) {
        target.mTxtComicTitle = null;
        target.mTxtUpdate = null;
        target.mTxtRead = null;
        target.mLayoutEPs = null;
        target.mImgLine = null;
        target.mBtnEP1 = null;
        target.mBtnEP2 = null;
        target.mBtnEP3 = null;
        target.mBtnEP4 = null;
    }
}
