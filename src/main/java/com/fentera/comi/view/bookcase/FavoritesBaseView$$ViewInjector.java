/*
 * Binds a favorites row for ButterKnife. It stores eight views on the row and attaches listeners
 * to three containers. The episode block and the info block each get a debouncing click listener
 * and a long-click listener, and the poster area gets only a long-click listener. Every listener
 * forwards to the row's handleClick or handleLongClick; handleClick branches on the view id, and
 * handleLongClick shows the same unsubscribe dialog for every container.
 */
package com.fentera.comi.view.bookcase;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fentera.comi.R;
import com.fentera.comi.view.ComiBasicImageView;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Field and method binding for FavoritesBaseView
 */
public class FavoritesBaseView$$ViewInjector {
    public static void inject(Finder finder, FavoritesBaseView target, Object source) {
        // Each lookup fails with its quoted description when the id is absent, so the layout must
        // supply all ten ids.
        target.comicTitle = (TextView) finder.findRequiredView(source, R.id.tv_favorites_comic_title, "field 'mTxtComicTitle'");
        target.updateTime = (TextView) finder.findRequiredView(source, R.id.tv_favorites_update, "field 'mTxtUpdate'");
        target.readTime = (TextView) finder.findRequiredView(source, R.id.tv_favorites_read, "field 'mTxtRead'");
        View view;
        // The episode container is stored as a field and also given listeners, so one lookup
        // serves both.
        view = finder.findRequiredView(source, R.id.rl_favorites_ep, "field 'mLayoutEP', method 'handleClick', and method 'handleLongClick'");
        target.episodeLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new EpisodeClickListener(target)
        );
        view.setOnLongClickListener(
                new EpisodeLongClickListener(target)
        );
        target.episodePoster = (ComiBasicImageView) finder.findRequiredView(source, R.id.rl_favorites_ep_poster, "field 'mImgPosterEP'");
        target.episodeTitle = (TextView) finder.findRequiredView(source, R.id.tv_favorites_ep_title, "field 'mTxtEPTitle'");
        target.episodeUpdate = (TextView) finder.findRequiredView(source, R.id.tv_favorites_ep_update, "field 'mTxtEPUpdate'");
        target.line = (ImageView) finder.findRequiredView(source, R.id.iv_favorites_line, "field 'mImgLine'");
        // The info container is looked up only to attach listeners; it is not stored on the row.
        view = finder.findRequiredView(source, R.id.rl_favorites_info, "method 'handleClick' and method 'handleLongClick'");
        view.setOnClickListener(
                new InfoClickListener(target)
        );
        view.setOnLongClickListener(
                new InfoLongClickListener(target)
        );
        // The poster area has no click listener, so a short tap there never reaches handleClick.
        view = finder.findRequiredView(source, R.id.rl_favorites_poster, "method 'handleLongClick'");
        view.setOnLongClickListener(
                new PosterLongClickListener(target)
        );
    }

    /**
     * Only the eight view fields are cleared; the listeners stay on the views, and the favorites
     * and episode fields are untouched.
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

    /**
     * The click listeners drop rapid repeat taps. The long-click listeners return
     * handleLongClick's result, which decides whether the press is consumed.
     */
    static final class EpisodeClickListener extends DebouncingOnClickListener
    {
    final FavoritesBaseView view;
    EpisodeClickListener(FavoritesBaseView view)
    {
    this.view = view;
    }

    @Override
    public final void doClick(View v)
    {
    this.view.handleClick(v);
    }
    }

    static final class EpisodeLongClickListener implements View.OnLongClickListener
    {
    final FavoritesBaseView view;
    EpisodeLongClickListener(FavoritesBaseView view)
    {
    this.view = view;
    }

    @Override
    public final boolean onLongClick(View v)
    {
    return this.view.handleLongClick(v);
    }
    }

    static final class InfoClickListener extends DebouncingOnClickListener
    {
    final FavoritesBaseView view;
    InfoClickListener(FavoritesBaseView view)
    {
    this.view = view;
    }

    @Override
    public final void doClick(View v)
    {
    this.view.handleClick(v);
    }
    }

    static final class InfoLongClickListener implements View.OnLongClickListener
    {
    final FavoritesBaseView view;
    InfoLongClickListener(FavoritesBaseView view)
    {
    this.view = view;
    }

    @Override
    public final boolean onLongClick(View v)
    {
    return this.view.handleLongClick(v);
    }
    }

    static final class PosterLongClickListener implements View.OnLongClickListener
    {
    final FavoritesBaseView view;
    PosterLongClickListener(FavoritesBaseView view)
    {
    this.view = view;
    }

    @Override
    public final boolean onLongClick(View v)
    {
    return this.view.handleLongClick(v);
    }
    }
}
