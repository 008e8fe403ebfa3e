/*
 * Binds the reader bar's views to its fields and wires their clicks. inject looks up fifteen views
 * in source, stores thirteen of them on the target and gives ten of them a click listener; reset
 * nulls the thirteen fields again. Each listener is a small DebouncingOnClickListener subclass
 * that holds the bar and forwards doClick to ReaderOprationBar.handleClick. handleClick tells the
 * views apart by their id, so every click path ends in that one switch.
 */
package com.fentera.comi.view.reader;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

public class ReaderOprationBar$$ViewInjector
{
    /**
     * findRequiredView throws when the id is missing from source, and the quoted description only
     * feeds that error message, so a layout without one of these ids fails here rather than later
     * with a null field. Each field is assigned before its listener is attached, so the bar
     * already holds the view when the first click arrives.
     */
    public static void inject(final ButterKnife.Finder finder, final ReaderOprationBar target, final Object source) {
        (target.titleLayout = finder.findRequiredView(source, R.id.default_action_title, "field 'mLayoutTitle' and method 'handleClick'")).setOnClickListener(new TitleLayoutClickListener(target));
        (target.bottomLayout = finder.findRequiredView(source, R.id.default_action_bottom, "field 'mLayoutBottom' and method 'handleClick'")).setOnClickListener(new BottomLayoutClickListener(target));
        (target.preButton = finder.findRequiredView(source, R.id.action_bottom_btn_pre, "field 'mBtnPre' and method 'handleClick'")).setOnClickListener(new PreviousClickListener(target));
        (target.nextButton = finder.findRequiredView(source, R.id.action_bottom_btn_next, "field 'mBtnNext' and method 'handleClick'")).setOnClickListener(new NextClickListener(target));
        (target.cutButton = finder.findRequiredView(source, R.id.action_title_btn_cut, "field 'mBtnCut' and method 'handleClick'")).setOnClickListener(new CutClickListener(target));
        (target.danmakuButton = finder.findRequiredView(source, R.id.action_title_btn_danmu_flag, "field 'mBtnDanmuFlag' and method 'handleClick'")).setOnClickListener(new DanmakuClickListener(target));
        (target.praiseButton = finder.findRequiredView(source, R.id.action_title_btn_praise, "field 'mBtnPraise' and method 'handleClick'")).setOnClickListener(new PraiseClickListener(target));
        (target.catalogButton = finder.findRequiredView(source, R.id.action_bottom_btn_catalog, "field 'mBtnCatalog' and method 'handleClick'")).setOnClickListener(new CatalogClickListener(target));
        // These five views get no listener; the casts throw ClassCastException if the layout uses
        // other widget types for these ids.
        target.preImage = (ImageView)finder.findRequiredView(source, R.id.action_bottom_btn_pre_img, "field 'mBtnPreImg'");
        target.nextImage = (ImageView)finder.findRequiredView(source, R.id.action_bottom_btn_next_img, "field 'mBtnNextImg'");
        target.praiseImage = (ImageView)finder.findRequiredView(source, R.id.action_title_btn_praise_img, "field 'mBtnPraiseImg'");
        target.danmakuImage = (ImageView)finder.findRequiredView(source, R.id.action_title_iv_danmu_flag, "field 'mIvDanmuFlag'");
        target.titleText = (TextView)finder.findRequiredView(source, R.id.action_title_txt, "field 'mTxtTitle'");
        // These two views are wired for clicks but kept in no field; their literal ids are the
        // same values handleClick matches for the title and bottom content clicks.
        finder.findRequiredView(source, 2131231368, "method 'handleClick'").setOnClickListener(new TitleContentClickListener(target));
        finder.findRequiredView(source, 2131231370, "method 'handleClick'").setOnClickListener(new BottomContentClickListener(target));
    }

    /**
     * Clears the thirteen view fields; the listeners set by inject stay on the views, and each of
     * them still holds the target.
     */
    public static void reset(final ReaderOprationBar target) {
        target.titleLayout = null;
        target.bottomLayout = null;
        target.preButton = null;
        target.nextButton = null;
        target.cutButton = null;
        target.danmakuButton = null;
        target.praiseButton = null;
        target.catalogButton = null;
        target.preImage = null;
        target.nextImage = null;
        target.praiseImage = null;
        target.danmakuImage = null;
        target.titleText = null;
    }

    /**
     * Every listener class below has the same shape: a final reference to the bar taken in the
     * constructor, and a doClick that passes the clicked view on unchanged.
     */
    static final class TitleLayoutClickListener extends DebouncingOnClickListener
    {
        /**
         * The bar whose handleClick receives the click; it is set once and never replaced.
         */
        final ReaderOprationBar target;

        TitleLayoutClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        /**
         * ButterKnife's DebouncingOnClickListener calls doClick from onClick but skips a click
         * that arrives before the main thread has run its re-enable post after the previous one,
         * so two quick taps reach handleClick once.
         */
        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * Same forwarding for the bottom layout; handleClick decides by id what, if anything, happens.
     */
    static final class BottomLayoutClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        BottomLayoutClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the previous button; handleClick turns its id into previousEpisode.
     */
    static final class PreviousClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        PreviousClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the next button; handleClick turns its id into nextEpisode.
     */
    static final class NextClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        NextClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the cut button; handleClick reports it through onCutClick when a listener is set.
     */
    static final class CutClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        CutClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the danmaku button; handleClick flips the stored danmaku preference.
     */
    static final class DanmakuClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        DanmakuClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the praise button; handleClick calls togglePraise.
     */
    static final class PraiseClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        PraiseClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the catalog button; handleClick reloads the episodes before reporting onCatalogClick.
     */
    static final class CatalogClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        CatalogClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the view with literal id 2131231368, which handleClick maps to onTitleClick.
     */
    static final class TitleContentClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        TitleContentClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }

    /**
     * For the view with literal id 2131231370, which handleClick maps to onBottomClick.
     */
    static final class BottomContentClickListener extends DebouncingOnClickListener
    {
        final ReaderOprationBar target;

        BottomContentClickListener(final ReaderOprationBar target) {
            this.target = target;
        }

        @Override
        public final void doClick(final View view) {
            this.target.handleClick(view);
        }
    }
}
