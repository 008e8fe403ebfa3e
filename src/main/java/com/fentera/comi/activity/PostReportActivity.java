/*
 * Lets the user choose one of six report reasons and submit a report for a post. Tapping a reason
 * row hides every check mark, shows the tapped row's mark, stores that row's localized reason, and
 * enables the title bar's right text. Tapping the right text reads the post id and an optional
 * reply id from the launching intent, replaces the text with a loading indicator, and calls
 * PostTask.reportPost. submitCallback restores the text, shows a toast based on the code, and
 * clears the submitting flag.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.view.ComiLoadingDialog;

public class PostReportActivity extends BaseActivity {
    @BindView(R.id.post_report_title)
    ComiTitleBar mTitleBar;
    @BindView(R.id.iv_post_report_check_sex)
    ImageView mIvSex;
    @BindView(R.id.iv_post_report_check_rumor)
    ImageView mIvRumor;
    @BindView(R.id.iv_post_report_check_market)
    ImageView mIvMarket;
    @BindView(R.id.iv_post_report_check_share)
    ImageView mIvShare;
    @BindView(R.id.iv_post_report_check_insult)
    ImageView mIvInsult;
    @BindView(R.id.iv_post_report_check_tort)
    ImageView mIvTort;

    private ComiLoadingDialog dialog;

    /**
     * Localized text of the chosen reason; null until a row is tapped, and sent unchanged to
     * reportPost.
     */
    private String reason;
    /**
     * Blocks a second report while one is running; it is set on submit and cleared in
     * submitCallback.
     */
    private boolean submitting = false;
    private final ComiTitleBar.OnTitleBarListener titleBarListener = new ComiTitleBar.OnTitleBarListener() {
        @Override
        public void onTitleBarRightTextClick(String text) {
            // Shows a prompt instead of submitting when no reason has been chosen yet.
            if (TextTool.isEmpty(reason)) {
                ComiToast.show(R.string.post_report_select_reason);
                return;
            }
            if (!submitting) {
                submitting = true;
                long postId = Intents.getPostId(PostReportActivity.this.getIntent());
                long replyId = 0;
                Intent intent = PostReportActivity.this.getIntent();
                if (intent != null) {
                    // The reply id stays 0 when the intent is null or lacks the extra.
                    replyId = intent.getLongExtra("ikey_post_reply_id", 0);
                }
                if (postId != 0) {
                    if (mTitleBar != null) {
                        mTitleBar.hideRightText();
                        mTitleBar.showLoading();
                    }
                    PostTask.reportPost(postId, replyId, reason, submitCallback);
                }
            }
        }

        @Override
        public void onTitleBarLeftTextClick(String text) {
            PostReportActivity.this.finish();
        }
    };

    private PostTask.PostCallback submitCallback = new PostTask.PostCallback() {
        @Override
        public void onDone(int code) {
            if (mTitleBar != null) {
                mTitleBar.setRightText(R.string.commit);
                mTitleBar.hideLoading();
            }
            // Code 499 shows the success toast and closes the screen; 498 shows the error toast
            // and keeps the screen open; any other code shows nothing.
            if (code == 499) {
                ComiToast.show(R.string.post_report_sucess);
                PostReportActivity.this.finish();
            } else if (code == 498) {
                ComiToast.show(R.string.post_report_error);
            }

            // Cleared last, so after any code the user can submit again.
            submitting = false;
        }
    };

    @OnClick({R.id.layout_post_report_sex, R.id.layout_post_report_rumor, R.id.layout_post_report_market,
            R.id.layout_post_report_share, R.id.layout_post_report_insult, R.id.layout_post_report_tort})
    public void onClick(View view) {
        // Hiding all six marks first keeps only the tapped one visible, and reason always holds
        // the text of the row tapped last.
        mIvSex.setVisibility(View.GONE);
        mIvRumor.setVisibility(View.GONE);
        mIvMarket.setVisibility(View.GONE);
        mIvShare.setVisibility(View.GONE);
        mIvInsult.setVisibility(View.GONE);
        mIvTort.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.layout_post_report_sex:
                mIvSex.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_sex);
                mTitleBar.setTxtRight1Enable(true);
                break;
            case R.id.layout_post_report_rumor:
                mIvRumor.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_rumor);
                mTitleBar.setTxtRight1Enable(true);
                break;
            case R.id.layout_post_report_market:
                mIvMarket.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_market);
                mTitleBar.setTxtRight1Enable(true);
                break;
            case R.id.layout_post_report_share:
                mIvShare.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_share);
                mTitleBar.setTxtRight1Enable(true);
                break;
            case R.id.layout_post_report_insult:
                mIvInsult.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_insult);
                mTitleBar.setTxtRight1Enable(true);
                break;
            case R.id.layout_post_report_tort:
                mIvTort.setVisibility(View.VISIBLE);
                reason = getString(R.string.post_report_reason_tort);
                mTitleBar.setTxtRight1Enable(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_report);
        ButterKnife.bind(this);

        mTitleBar.setRightText(R.string.commit);
        // The submit text starts disabled and is enabled by the first reason tap.
        mTitleBar.setTxtRight1Enable(false);
        mTitleBar.listener = titleBarListener;
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
