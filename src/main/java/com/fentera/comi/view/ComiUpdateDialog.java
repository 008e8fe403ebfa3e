/*
 * Shows a non-cancelable dialog for an available update and drives its download through a
 * ComiUpdater. The caller must set updater before any button is pressed or the log adapter is
 * built, because every path reads it. Update and retry both go through refreshUpdateState, which
 * registers the dialog as the updater's download listener and picks a screen from the source the
 * updater resolves. The download callbacks then move the progress bar and percent label, and
 * finally swap in either the install button or the retry button. UpdateLogAdapter turns the
 * updater's title into one list row per line.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.widget.dialog.BaseDialog;
import com.fentera.comi.support.update.ComiUpdater;
import com.fentera.comi.task.business.FileDownloadTask.FileDownloadListener;

public class ComiUpdateDialog extends BaseDialog implements FileDownloadListener {
    public TextView versionText;
    public TextView timeText;
    public TextView sizeText;
    public ListView updateLogList;
    View downLayout;
    ProgressBar downloadProgress;
    public View installButton;
    public View updateButton;
    View retryButton;
    View logLayout;
    TextView downloadTipText;
    TextView percentText;
    public View cancelButton;

    /**
     * Read by every method here and by UpdateLogAdapter's constructor; nothing in this class
     * assigns it, so it has to be set from outside before use.
     */
    public ComiUpdater updater;

    public ComiUpdateDialog(Context context) {
        super(context, R.style.ComiTheme_LightNoTitle_Absolute);
        setContentView(R.layout.comi_update_dialog);
        ButterKnife.inject(this);
        // With cancelable off, back does not close the dialog; the dismiss calls in cancel and
        // refreshUpdateState are the ways it closes here.
        setCancelable(false);
    }

    // region UI

    private void refreshUpdateState() {
        // Registers this dialog as the listener first, so the download callbacks below land here;
        // it is set again on every update or retry press.
        updater.listener = this;
        String source = updater.resolveSource(getContext());
        if (source == null) {
            dismiss();
        } else {
            switch (source) {
                case "fentera":
                    logLayout.setVisibility(View.GONE);
                    downLayout.setVisibility(View.VISIBLE);
                    // The bar's max is updater.size cast to int, so progress values passed to it
                    // must be in the same unit as that size.
                    downloadProgress.setMax((int) updater.size);
                    updateButton.setEnabled(false);
                    retryButton.setEnabled(false);
                    downloadTipText.setText("");
                    // Resets the bar and label by reporting 1 downloaded; with size 1000 the bar
                    // shows 1 and the label 0%, since 1/1000*100 = 0.1 truncates to 0.
                    onDownloadProgress("", "", 1);
                    break;
                case "market":
                    // For the market source the dialog stays open only when versionCode is 3, and
                    // any other value dismisses it; a source string matching neither case leaves
                    // the dialog as it is.
                    if (updater.versionCode != 3) {
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Shared by all four buttons through the injector; an id not listed here falls through and
     * does nothing.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_install:
                updater.installApk(getContext());
                break;
            case R.id.btn_cancel:
                dismiss();
                return;
            case R.id.btn_update:
            case R.id.btn_retry:
                refreshUpdateState();
                return;
        }
    }

    // endregion

    // region FileDownloadListener

    @Override
    public final void onDownloadSuccess(String fileUrl, String filePath) {
        // Fills the bar to its max regardless of the last reported progress, then swaps update and
        // retry for install.
        downloadProgress.setProgress((int) updater.size);
        updateButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        installButton.setVisibility(View.VISIBLE);
        downloadTipText.setText(R.string.download_success);
    }

    @Override
    public final void onDownloadProgress(String fileUrl, String filePath, long downloaded) {
        // Clamps so that neither the bar nor the percentage goes past full when more bytes arrive
        // than updater.size states.
        if (downloaded > updater.size) {
            downloaded = updater.size;
        }

        downloadProgress.setProgress((int) downloaded);

        // Float division keeps the fraction: 512 of 1024 gives 0.5 * 100 = 50, while 1 of 3 gives
        // 33.33 and the cast truncates it to 33.
        int percent = (int) ((((float) downloaded) / ((float) updater.size)) * 100);

        // Pins the label at 100 once the clamp has reached the full size; this also covers size 0,
        // where downloaded is clamped to 0, 0f/0f is NaN and the cast above gives 0.
        if (downloaded == updater.size) {
            percent = 100;
        }

        percentText.setText(String.format("%d%%", percent));
    }

    @Override
    public final void onDownloadFailed(String fileUrl, String filePath) {
        // Leaves the bar where it stopped and re-enables retry, which refreshUpdateState disabled,
        // so the next press goes through refreshUpdateState again.
        downloadTipText.setText(R.string.download_failed);
        retryButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        retryButton.setEnabled(true);
    }

    // endregion

    // region UpdateLogAdapter

    public class UpdateLogAdapter extends BaseAdapter {
        private String[] lines;
        private LayoutInflater inflater;

        public UpdateLogAdapter() {
            // Splitting on \n gives one row per line; an empty title still yields one empty row,
            // and a null title throws a NullPointerException here.
            lines = updater.title.split("\n");
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return lines != null ? lines.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return lines[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String line = (String) getItem(position);
            if (convertView == null) {
                // Reuses the recycled row when one is given and inflates cell_update_log only
                // otherwise, then always rebinds its text.
                convertView = inflater.inflate(R.layout.cell_update_log, null);
            }

            TextView logText = (TextView) convertView.findViewById(R.id.tv_log);
            logText.setText(line);

            return convertView;
        }
    }

    // endregion
}
