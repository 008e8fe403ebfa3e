/*
 * Shows an available app update, taken from the launching intent as an AppUpdateEvent, and drives
 * its in-app download. onCreate fills the version, date, size and change-log list and offers
 * either the install or the update button. The update and retry buttons call startUpdate, which
 * registers the activity as the updater's download listener and, for the "fentera" source, swaps
 * the log panel for the download panel. The updater then reports back through the three download
 * callbacks, which move the progress bar, percent text, tip text and buttons. updateEvent, set in
 * onCreate, is read by every other method.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateActivity extends BaseActivity implements FileDownloadTask.FileDownloadListener {
    TitleBar titleBar;

    TextView versionText;

    TextView timeText;

    TextView sizeText;

    ListView logList;

    View downloadLayout;

    ProgressBar downloadProgress;

    View installButton;

    View updateButton;

    View retryButton;

    View logLayout;

    TextView downloadTipText;

    TextView percentText;

    /**
     * Stays null until onCreate; every other method dereferences updateEvent.updater, so none may
     * run before it.
     */
    AppUpdateEvent updateEvent = null;

    private class TitleBarListenerImpl extends TitleBar.SimpleTitleBarListener {
        @Override
        public final void onLeftClick() {
            finish();
        }
    }

    private class UpdateLogAdapter extends BaseAdapter {
        private String[] logLines;

        private LayoutInflater inflater;

        UpdateLogAdapter() {
            // Each newline-separated line of updater.title becomes one row, e.g. "a\nb" gives two
            // rows and an empty title gives one empty row.
            logLines = updateEvent.updater.title.split("\n");
            inflater = LayoutInflater.from(UpdateActivity.this);
        }

        @Override
        public int getCount() {
            return logLines == null ? 0 : logLines.length;
        }

        @Override
        public Object getItem(int i) {
            return logLines[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String log = (String) getItem(i);
            // A recycled row is reused and only a new one is inflated; the text is reset on both
            // paths.
            if (null == view) {
                view = inflater.inflate(R.layout.view_update_log_line, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.view_update_log_line_content);
            textView.setText(log);
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else because the adapter and the text fields below all read
        // updater.
        updateEvent = Intents.getUpdateEvent(getIntent());
        setContentView(R.layout.activity_update);
        // Must follow setContentView, since inject looks the views up in the inflated layout.
        ButterKnife.inject(this);

        titleBar.hideSettingBtn().setShareVisible(false);
        titleBar.listener = new TitleBarListenerImpl();
        titleBar.setTitle(R.string.version_update);

        // the publish time is given in seconds
        Date date = new Date(updateEvent.updater.timestamp * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        versionText.setText(updateEvent.updater.name);
        timeText.setText(simpleDateFormat.format(date));
        sizeText.setText(ConvertTool.formatFileSize(updateEvent.updater.size));

        logList.setAdapter(new UpdateLogAdapter());
        // When updater.silent is true only install is offered; otherwise update starts the
        // download first.
        if (updateEvent.updater.silent) {
            installButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        } else {
            installButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    private void startUpdate() {
        // Set before resolving the source so any download callbacks reach this activity.
        updateEvent.updater.listener = this;
        // Only the "fentera" result switches to the in-app download view; "market" and any other
        // result leave the screen as it is.
        switch (updateEvent.updater.resolveSource(UpdateActivity.this)) {
            case "fentera":
                logLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                // The bar's maximum is updater.size cast to int, the same units that the progress
                // callbacks report.
                downloadProgress.setMax((int) updateEvent.updater.size);
                updateButton.setEnabled(false);
                retryButton.setEnabled(false);
                // Clears a failure message left by an earlier attempt when this runs from retry.
                downloadTipText.setText("");
                // Starts the display at progress 1, e.g. size 1000 gives (1/1000)*100 = 0.1, shown
                // as "0%".
                onDownloadProgress("", "", 1);
                break;
            case "market":
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_download_update:
                startUpdate();
                break;
            case R.id.activity_update_download_retry:
                startUpdate();
                break;
            case R.id.activity_update_download_install:
                updateEvent.updater.installApk(UpdateActivity.this);
                break;
        }
    }

    @Override
    public void onDownloadSuccess(String key, String tag) {
        // The bar is filled to the full size whatever the last progress was, and install replaces
        // update and retry.
        downloadProgress.setProgress((int) updateEvent.updater.size);
        updateButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        installButton.setVisibility(View.VISIBLE);
        downloadTipText.setText(R.string.update_success);
    }

    @Override
    public void onDownloadProgress(String key, String tag, long progress) {
        // Progress is clamped to updater.size, e.g. size 1000 and progress 1200 shows 1000 and
        // 100%.
        progress = progress > updateEvent.updater.size ? updateEvent.updater.size : progress;
        downloadProgress.setProgress((int) progress);
        // The percent is truncated, e.g. size 1000 and progress 999 gives 99.9, shown as 99%.
        int percent = (int)((progress / (float) updateEvent.updater.size) * 100);
        // Progress equal to the size always shows exactly 100.
        percent = progress == updateEvent.updater.size ? 100 : percent;
        percentText.setText(String.format("%d%%", percent));
    }

    @Override
    public void onDownloadFailed(String key, String tag) {
        downloadTipText.setText(R.string.update_fail);
        // Retry is shown and re-enabled here because startUpdate disables it; tapping it runs
        // startUpdate again.
        retryButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        retryButton.setEnabled(true);
    }
}
