/*
 * Binds the share popup's inflated layout to a ComiSharePopupWindow. The cover image and title
 * views are stored in its fields. The cancel button and the four share buttons each get a listener
 * that forwards clicks to the window's single onClick, which tells them apart by view id. inject
 * must run after the layout is inflated. reset clears only the two view fields, so the button
 * listeners stay attached.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import butterknife.internal.DebouncingOnClickListener;

public class ComiSharePopupWindow$$ViewInjector {
    /**
     * source is the root view the finder searches. Each lookup is required, so a layout missing
     * any of these ids fails here instead of leaving a field null. The quoted text only names the
     * target in that failure message.
     */
    public static void inject(Finder finder, ComiSharePopupWindow _window, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.imageview_cover, "field 'mImageViewCover'");
        _window.coverImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_share_title, "field 'mTvShareTitle'");
        _window.titleView = (TextView) view;

        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view.setOnClickListener(new CancelClickListener(_window));

        view = finder.findRequiredView(source, R.id.btn_qq, "method 'onClick'");
        view.setOnClickListener(new QqClickListener(_window));

        view = finder.findRequiredView(source, R.id.btn_wxfavorite, "method 'onClick'");
        view.setOnClickListener(new WxFavoriteClickListener(_window));

        view = finder.findRequiredView(source, R.id.btn_wxfriend, "method 'onClick'");
        view.setOnClickListener(new WxFriendClickListener(_window));

        view = finder.findRequiredView(source, R.id.btn_weibo, "method 'onClick'");
        view.setOnClickListener(new WeiboClickListener(_window));
    }

    /**
     * Only the two view references are dropped, so the window no longer holds the dialog's views.
     * The click listeners set in inject are left on their buttons.
     */
    public static void reset(ComiSharePopupWindow target) {
        target.coverImage = null;
        target.titleView = null;
    }

    /**
     * Each of the five listener classes holds the window it was built for. Through the debouncing
     * base class, a click reaches doClick, which calls window.onClick with the clicked view. The
     * classes differ only in which button they are attached to.
     */
    static final class CancelClickListener extends DebouncingOnClickListener {
        CancelClickListener(ComiSharePopupWindow _window) {
            window = _window;
        }

        final ComiSharePopupWindow window;

        @Override
        public final void doClick(View view) {
            window.onClick(view);
        }
    }

    static final class QqClickListener extends DebouncingOnClickListener {
        QqClickListener(ComiSharePopupWindow _window) {
            window = _window;
        }

        final ComiSharePopupWindow window;

        @Override
        public final void doClick(View view) {
            window.onClick(view);
        }
    }

    static final class WxFavoriteClickListener extends DebouncingOnClickListener {
        WxFavoriteClickListener(ComiSharePopupWindow _window) {
            window = _window;
        }

        final ComiSharePopupWindow window;

        @Override
        public final void doClick(View view) {
            window.onClick(view);
        }
    }

    static final class WxFriendClickListener extends DebouncingOnClickListener {
        WxFriendClickListener(ComiSharePopupWindow _window) {
            window = _window;
        }

        final ComiSharePopupWindow window;

        @Override
        public final void doClick(View view) {
            window.onClick(view);
        }
    }

    static final class WeiboClickListener extends DebouncingOnClickListener {
        WeiboClickListener(ComiSharePopupWindow _window) {
            window = _window;
        }

        final ComiSharePopupWindow window;

        @Override
        public final void doClick(View view) {
            window.onClick(view);
        }
    }
}
