package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;

/**
 * Field and method binding for FavoritesBaseView
 */
public class FavoritesBaseView$$ViewInjector {
    /**
     * Binds FavoritesBaseView; the layout must already be inflated into target.
     */
    public static void inject(Finder finder, FavoritesBaseView target, Object source) {
        target.comicTitle = (TextView) finder.a(source, R.id.tv_favorites_comic_title, "field 'mTxtComicTitle'");
        target.updateTime = (TextView) finder.a(source, R.id.tv_favorites_update, "field 'mTxtUpdate'");
        target.readTime = (TextView) finder.a(source, R.id.tv_favorites_read, "field 'mTxtRead'");
        View view;
        // Episode area takes click and long click and is also kept as a field.
        view = finder.a(source, R.id.rl_favorites_ep, "field 'mLayoutEP', method 'handleClick', and method 'handleLongClick'");
        target.episodeLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new FavoritesBaseView$$ViewInjector$1(target)
        );
        view.setOnLongClickListener(
                new FavoritesBaseView$$ViewInjector$2(target)
        );
        target.episodePoster = (ComiBasicImageView) finder.a(source, R.id.rl_favorites_ep_poster, "field 'mImgPosterEP'");
        target.episodeTitle = (TextView) finder.a(source, R.id.tv_favorites_ep_title, "field 'mTxtEPTitle'");
        target.episodeUpdate = (TextView) finder.a(source, R.id.tv_favorites_ep_update, "field 'mTxtEPUpdate'");
        target.line = (ImageView) finder.a(source, R.id.iv_favorites_line, "field 'mImgLine'");
        // Info area is bound only for its listeners, not stored in a field.
        view = finder.a(source, R.id.rl_favorites_info, "method 'handleClick' and method 'handleLongClick'");
        view.setOnClickListener(
                new FavoritesBaseView$$ViewInjector$3(target)
        );
        view.setOnLongClickListener(
                new FavoritesBaseView$$ViewInjector$4(target)
        );
        // Poster responds only to long press.
        view = finder.a(source, R.id.rl_favorites_poster, "method 'handleLongClick'");
        view.setOnLongClickListener(
                new FavoritesBaseView$$ViewInjector$5(target)
        );
    }

    /**
     * Leaves listeners attached; favorites and episode are untouched.
     */
    public static void reset(FavoritesBaseView target) {
        target.comicTitle = null;
        target.updateTime = null;
        target.readTime = null;
        target.episodeLayout = null;
        target.episodePoster = null;
        target.episodeTitle = null;
        target.episodeUpdate = null;
        target.line = null;
    }
}
