/*
 * Binds the update dialog's views by id into its fields and clears them again. inject looks up
 * each required view from source through the Finder, casting where the field type needs it. It
 * attaches a debouncing click listener to the install, update, retry and cancel buttons, and each
 * listener forwards the click to the dialog's single onClick, which then branches on the view id.
 * reset nulls the same fields, so the dialog stops holding the inflated views.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;

public class ComiUpdateDialog$$ViewInjector {
    /**
     * Nulls every field that inject sets, buttons included, but leaves the click listeners
     * attached to the views themselves.
     */
    public static void reset(ComiUpdateDialog target) {
        target.versionText = null;
        target.timeText = null;
        target.sizeText = null;
        target.updateLogList = null;
        target.downLayout = null;
        target.downloadProgress = null;
        target.installButton = null;
        target.updateButton = null;
        target.retryButton = null;
        target.logLayout = null;
        target.downloadTipText = null;
        target.percentText = null;
        target.cancelButton = null;
    }

    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids fails during inject
     * rather than later through a null field; the quoted text names the field, and the method
     * where one is bound, for that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final ComiUpdateDialog target, Object source) {
        target.versionText = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
        target.timeText = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.sizeText = (TextView) finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.updateLogList = (ListView) finder.findRequiredView(source, R.id.lv_update_log, "field 'mLvUpdateLog'");
        target.downLayout = finder.findRequiredView(source, R.id.layout_down, "field 'mLayoutDown'");
        target.downloadProgress = (ProgressBar) finder.findRequiredView(source, R.id.download_progress, "field 'mDownloadProgress'");
        target.installButton = finder.findRequiredView(source, R.id.btn_install, "field 'mBtnInstall' and method 'onClick'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a
        // button reaches onClick once.
        target.installButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.updateButton = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClick'");
        target.updateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.retryButton = finder.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onClick'");
        target.retryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // logLayout and downLayout stay plain Views with no cast, since the dialog only toggles
        // their visibility.
        target.logLayout = finder.findRequiredView(source, R.id.layout_log, "field 'mLayoutLog'");
        target.downloadTipText = (TextView) finder.findRequiredView(source, R.id.tv_download_tip, "field 'mTvDownloadTip'");
        target.percentText = (TextView) finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
        target.cancelButton = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
