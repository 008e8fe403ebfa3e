/*
 * Collects a feedback message and an optional contact string and sends them through the Umeng
 * feedback agent. onCreate binds views, creates the FeedbackAgent and a FeedBackListenerImpl, and
 * prefills the contact box from the agent's stored user info. submitFeedback, reached from the
 * submit button or a key in the contact box, checks the text, saves the contact, appends device
 * and account details, adds a reply to a local conversation and starts background threads. The
 * listener reads and updates this activity's fields to show the outcome and dismiss loadingDialog;
 * onDestroy cuts that link.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiLoadingDialog;
import com.fentera.comi.view.TitleBar;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation$1;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    FeedbackAgent feedbackAgent;
    /**
     * Non-null while a send is pending; FeedBackListenerImpl dismisses and nulls it, and until
     * then a repeat submit shows no second dialog.
     */
    ComiLoadingDialog loadingDialog;

    TitleBar mTitleBar;

    EditText mContentEdit;

    EditText mContactEdit;

    TextView mTvStatus;

    /**
     * An empty content box only gets focus; under 5 characters also shows a toast, so 'hi' (2)
     * stops here while 'hello' (5) goes on.
     */
    final void submitFeedback() {
        // 必须输入反馈内容才能反馈
        if (TextTool.isEmpty(mContentEdit.getText())) {
            mContentEdit.requestFocus();
        } else {
            // 内容过少
            if (mContentEdit.getText().length() < 5) {
                mContentEdit.requestFocus();

                ComiToast.show(R.string.feedback_content_small_error);
            } else {
                UserInfo info = feedbackAgent.store.getUserInfo();
                Map<String, String> contact = info.contact;

                if (contact == null) {
                    contact = new HashMap<>();
                }

                // Network type 100 shows the network error on the status line, and nothing is
                // saved or sent.
                if (DeviceInfo.getNetworkType() == 100) {
                    mTvStatus.setText(R.string.feedback_network_error);
                    mTvStatus.setVisibility(View.VISIBLE);
                } else {
                    // Stored under 'plain', the key onCreate reads back to prefill the box next
                    // time.
                    contact.put("plain", mContactEdit.getEditableText().toString());
                    info.contact = contact;
                    // Writes the user info JSON and the current time into the agent's preferences
                    // with apply, which saves asynchronously.
                    feedbackAgent.store.preferences.edit().putString("user", info.toJson().toString()).putLong("last_update_at", System.currentTimeMillis()).apply();

                    // 发送时增加设备ID、ROM信息
                    ComiAccount account = ComiAccount.getInstance();

                    // For text 'slow', device id D and rom R this starts as 'slow  \n(deviceid=D;
                    // rom=R'; a non-empty ccid and nickname append '; userid=' and '; username='
                    // parts before the closing ')'.
                    String content = mContentEdit.getText().toString() + "  \n"
                            + "(deviceid=" + AppInfo.getDeviceId()
                            + "; rom=" + DeviceInfo.getRomType();

                    if (account != null) {
                        ComiAccountInfo accountInfo = account.info;
                        if(accountInfo!=null) {
                            if (!TextTool.isEmpty(accountInfo.ccid)) {
                                content += "; userid=" + accountInfo.ccid;
                            }

                            if (!TextTool.isEmpty(accountInfo.nickname)) {
                                content += "; username=" + accountInfo.nickname;
                            }
                        }
                    }

                    content += ")";

                    // use the first locally saved conversation, or create a new one
                    FeedbackAgent agent = feedbackAgent;
                    // With saved conversations the first id is reused, so later submissions join
                    // that conversation; with none a new one is created.
                    List list = agent.store.getAllConversationIds();
                    Conversation comiConversation;
                    if (list.size() <= 0) {
                        Log.d(FeedbackAgent.TAG, "getDefaultConversation: No conversation saved locally. Create a new one.");
                        comiConversation = Conversation.newInstance(agent.context);
                    } else {
                        Log.d(FeedbackAgent.TAG,
                                "getDefaultConversation: There are " + list.size()
                                + " saved locally, use the first one by default.");
                        String conversationId = (String) list.get(0);
                        comiConversation = agent.store.getConversationById(conversationId);
                    }

                    // the first reply of an empty conversation opens a new feedback
                    String replyId = Conversation.newReplyId();
                    Reply reply;
                    // Only an unopened conversation with no replies gets 'new_feedback' and is
                    // marked opened; after that replies are 'user_reply'.
                    if (!comiConversation.opened && comiConversation.replies.size() <= 0) {
                        reply = new Reply(content, replyId, "new_feedback", new Date().getTime());
                        comiConversation.opened = true;
                    } else {
                        reply = new Reply(content, replyId, "user_reply", new Date().getTime());
                    }
                    reply.status = "sending";
                    comiConversation.addReply(reply);

                    Log.d(Conversation.TAG, "sync id=" + comiConversation.id + ":\t " + comiConversation);
                    // The Handler is created on the calling thread, the main thread for clicks and
                    // keys, and is passed with the listener to a Conversation$1 run on a new
                    // thread.
                    Handler handler = new Handler();
                    new Thread(new Conversation$1(comiConversation, handler, listener)).start();

                    new Thread(new FeedBackSyncRunnable(this)).start();

                    if (loadingDialog == null) {
                        loadingDialog = new ComiLoadingDialog(this);
                        loadingDialog.show();
                    }
                }
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // 点击提交反馈
            case R.id.feedback_submit:
                // Hides any earlier result before the new attempt, which may set it again.
                mTvStatus.setVisibility(View.INVISIBLE);
                submitFeedback();
                break;
        }
    }

    /**
     * onDestroy nulls its activity reference, and the listener returns early on null, so results
     * arriving after destroy are dropped.
     */
    private FeedBackListenerImpl listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);

        mTitleBar.hideSettingBtn().setSearchMode(false).setShareVisible(false).setTitle(R.string.feedback_text);
        mTitleBar.listener = new FeedBackTitleBarListener(this);

        feedbackAgent = new FeedbackAgent(this);
        UserInfo info = feedbackAgent.store.getUserInfo();

        listener = new FeedBackListenerImpl();
        listener.activity = this;

        // 恢复用户原有的联系方式
        Map<String, String> contact = info.contact;

        // Prefills only a non-empty saved 'plain' contact.
        if (contact != null && contact.containsKey("plain")) {
            String detail = contact.get("plain");
            if (!TextTool.isEmpty(detail)) {
                mContactEdit.setText(detail);
            }
        }

        mContactEdit.setOnKeyListener(new FeedBackKeyListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.activity = null;
        listener = null;
    }
}
