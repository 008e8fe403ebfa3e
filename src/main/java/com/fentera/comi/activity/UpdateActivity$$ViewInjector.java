/*
 * Binds the update screen's views into the fields of UpdateActivity and later clears them. inject
 * looks up each view by id in source through finder, casts it to the field's type and stores it on
 * target; the install, update and retry buttons also get a click listener that forwards to
 * target.onClick. reset nulls the same thirteen fields that inject sets. inject needs the layout
 * holding these ids to be in place first.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;
import com.fentera.comi.view.TitleBar;

public class UpdateActivity$$ViewInjector {
    /**
     * target is final because the three anonymous click listeners capture it and call back into
     * it.
     */
    public static void inject(ButterKnife.Finder finder, final UpdateActivity target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so a layout missing any of these views
        // fails here rather than leaving a null field; the quoted text only labels the field in
        // that error.
        view = finder.findRequiredView(source, R.id.activity_update_title_bar, "field \'mTitleBar\'");
        target.titleBar = (TitleBar) view;
        view = finder.findRequiredView(source, R.id.view_update_info_version, "field \'mTvVersion\'");
        target.versionText = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_update_info_time, "field \'mTvTime\'");
        target.timeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_update_info_size, "field \'mTvSize\'");
        target.sizeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_update_log_list, "field \'mLvUpdateLog\'");
        target.logList = (ListView) view;
        view = finder.findRequiredView(source, R.id.activity_update_download_view, "field \'mLayoutDown\'");
        // downloadLayout and the three buttons are kept as plain View, so no cast is needed.
        target.downloadLayout = view;
        view = finder.findRequiredView(source, R.id.activity_update_download_progress, "field \'mDownloadProgress\'");
        target.downloadProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.activity_update_download_install, "field \'mBtnInstall\' and method \'onClick\'");
        target.installButton = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one tap reaches onClick
        // once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    // All three buttons share one handler, and UpdateActivity.onClick tells them
                    // apart by view id.
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.activity_update_download_update, "field \'mBtnUpdate\' and method \'onClick\'");
        target.updateButton = view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.activity_update_download_retry, "field \'mBtnRetry\' and method \'onClick\'");
        target.retryButton = view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.activity_update_log_layout, "field \'mLayoutLog\'");
        target.logLayout = view;
        view = finder.findRequiredView(source, R.id.activity_update_download_tip, "field \'mTvDownloadTip\'");
        target.downloadTipText = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_update_download_percent, "field \'mTvPercent\'");
        target.percentText = (TextView) view;
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on the views.
     */
    public static void reset(UpdateActivity target) {
        target.titleBar = null;
        target.versionText = null;
        target.timeText = null;
        target.sizeText = null;
        target.logList = null;
        target.downloadLayout = null;
        target.downloadProgress = null;
        target.installButton = null;
        target.updateButton = null;
        target.retryButton = null;
        target.logLayout = null;
        target.downloadTipText = null;
        target.percentText = null;
    }
}
