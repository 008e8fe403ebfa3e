/*
 * Wires a TitleBar to its inflated views. inject stores each required child view in the matching
 * field and puts a debouncing click listener on the six clickable ones. All six listeners forward
 * to TitleBar.onButtonClick, which picks the action by view id, so the ids used here must match
 * its cases. reset nulls every field but leaves the click listeners on the views.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TitleBar$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, TitleBar titleBar, Object source)
    {
        // Each clickable view is looked up once and used both for its field and for its listener.
        // findRequiredView fails if the view is absent.
        View settingView = finder.findRequiredView(source, 2131231419, "field 'mBtnSetting' and method 'onClick'");
        titleBar.settingBtn = settingView;
        // The listener keeps a reference to the bar, not to the view.
        settingView.setOnClickListener(new SettingClickListener(titleBar));
        View downloadView = finder.findRequiredView(source, 2131231415, "field 'mBtnDownload' and method 'onClick'");
        titleBar.downloadBtn = downloadView;
        // The download button is wired like the others, but onButtonClick has no case for its id
        // and does nothing for it.
        downloadView.setOnClickListener(new DownloadClickListener(titleBar));
        View shareView = finder.findRequiredView(source, 2131231417, "field 'mShareBtn' and method 'onClick'");
        titleBar.shareBtn = shareView;
        shareView.setOnClickListener(new ShareClickListener(titleBar));
        titleBar.titleText = ((TextView)finder.findRequiredView(source, 2131231422, "field 'mTxtTitle'"));
        titleBar.editText = ((EditText)finder.findRequiredView(source, 2131231426, "field 'mEditText'"));
        View searchView = finder.findRequiredView(source, 2131231424, "field 'mBtnSearch' and method 'onClick'");
        // A cast fails with ClassCastException if the view found under that id is not of the
        // field's type.
        titleBar.searchBtn = ((Button)searchView);
        searchView.setOnClickListener(new SearchClickListener(titleBar));
        titleBar.searchLayout = ((RelativeLayout)finder.findRequiredView(source, 2131231423, "field 'mLayoutSearch'"));
        View leftBtnView = finder.findRequiredView(source, 2131230919, "field 'mImgLeftBtn' and method 'onClick'");
        titleBar.leftImgBtn = ((ImageView)leftBtnView);
        leftBtnView.setOnClickListener(new LeftButtonClickListener(titleBar));
        titleBar.leftIcon = ((ImageView)finder.findRequiredView(source, 2131231413, "field 'mImgLeftIcon'"));
        // leftLayout and rightLayout stay plain Views; TitleBar.adjustWidth copies the right one's
        // measured width onto the left.
        titleBar.leftLayout = finder.findRequiredView(source, 2131231412, "field 'mLeftLayout'");
        titleBar.rightLayout = finder.findRequiredView(source, 2131231414, "field 'mRightLayout'");
        View rightTextView = finder.findRequiredView(source, 2131231421, "field 'mTvRightTextBtn' and method 'onClick'");
        titleBar.rightTextBtn = ((TextView)rightTextView);
        rightTextView.setOnClickListener(new RightTextClickListener(titleBar));
    }

    /**
     * Only fields are cleared. The listeners set by inject stay on the views and still hold the
     * bar.
     */
    public static void reset(TitleBar titleBar)
    {
        titleBar.settingBtn = null;
        titleBar.downloadBtn = null;
        titleBar.shareBtn = null;
        titleBar.titleText = null;
        titleBar.editText = null;
        titleBar.searchBtn = null;
        titleBar.searchLayout = null;
        titleBar.leftImgBtn = null;
        titleBar.leftIcon = null;
        titleBar.leftLayout = null;
        titleBar.rightLayout = null;
        titleBar.rightTextBtn = null;
    }

    /**
     * All six listener classes are identical apart from their names: each stores the bar and sends
     * the clicked view to onButtonClick.
     */
    static final class SettingClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        SettingClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }

    static final class DownloadClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        DownloadClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }

    static final class ShareClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        ShareClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }

    static final class SearchClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        SearchClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }

    static final class LeftButtonClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        LeftButtonClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }

    static final class RightTextClickListener extends DebouncingOnClickListener
    {
        final TitleBar titleBar;

        RightTextClickListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public final void doClick(View view)
        {
            titleBar.onButtonClick(view);
        }
    }
}
