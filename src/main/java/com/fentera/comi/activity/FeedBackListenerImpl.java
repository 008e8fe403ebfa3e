/*
 * Receives the result of sending a feedback reply and updates FeedBackActivity through the
 * activity field, which the activity sets in onCreate and clears in onDestroy.
 */
package com.fentera.comi.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentera.comi.R;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedBackListenerImpl implements SyncListener {
    public FeedBackActivity activity;

    FeedBackListenerImpl() {

    }

    // 消息发布后的回调接口
    @Override
    public final void onSendUserReply(List<Reply> replies) {
        // Results are ignored once the activity is gone or when there is no reply; only the first
        // reply's status is read.
        if (activity == null || replies == null || replies.size() <= 0) {
            return;
        }

        String status = replies.get(0).status;
        // 'sent' dismisses the dialog, clears both boxes, hides the keyboard via the title bar's
        // window token and shows success; 'not_sent' keeps the text for a retry and shows failure;
        // any other status changes nothing.
        if (status.equals("sent")) {
            // 发送成功后，清空内容
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            activity.mContactEdit.setText(null);
            activity.mContentEdit.setText(null);

            InputMethodManager m = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(activity.mTitleBar.getWindowToken(), 0);

            activity.mTvStatus.setText(R.string.feedback_success);
            activity.mTvStatus.setVisibility(View.VISIBLE);
        } else if (status.equals("not_sent")) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            activity.mTvStatus.setText(R.string.feedback_failed);
            activity.mTvStatus.setVisibility(View.VISIBLE);
        }
    }
}
