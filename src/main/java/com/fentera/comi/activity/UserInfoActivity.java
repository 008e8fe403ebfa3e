/*
 * Loads the signed-in account into editable fields. The choices that are not plain text (`avatar`,
 * `gender`, `birthday`, `showSubscribe`) live in fields, and `updateViews` redraws them after each
 * change. Commit sends everything with `ComiUserTask.editUserInfo` and returns at once. The save's
 * outcome arrives later as a `LoginStateEvent`, which clears `committing` and closes the screen on
 * success.
 */
package com.fentera.comi.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.task.ComiUserTask;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.UserAvatarView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Edits the signed-in user's profile (opened from the settings and the user home page): nickname,
 * built-in avatar, gender, birthday, short description and whether the favorites are shown; commit
 * sends them with ComiUserTask.editUserInfo. Views are bound by UserInfoActivity_ViewBinding.
 */
public class UserInfoActivity extends BaseActivity {
    ComiTitleBar mTitleBar;
    EditText mTxtNickName;
    UserAvatarView mAvatar;
    RelativeLayout mLayoutCommit;
    TextView mTxtCommit;
    ProgressBar mProgressCommit;
    TextView mTxtBirthday;
    TextView mTxtGender;
    EditText mTxtDesc;
    TextView mTxtDescCount;
    ImageView mImgShowSubscribe;

    /**
     * The description's limit, shown by the counter and enforced on the trimmed text at commit.
     */
    static final int DESC_MAX = 30;

    /**
     * Avatar name from the account, replaced by the one `AvatarChoiceActivity` returns.
     */
    String avatar;
    /**
     * "m", "f", or anything else, which is shown as unknown.
     */
    String gender = "unknown";
    /**
     * Seconds since the epoch; 0 or less means no birthday and an empty label.
     */
    long birthday;
    /**
     * 1 shows the favorites and 0 hides them; the toggle moves only between these two values.
     */
    int showSubscribe = 1;
    boolean committing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };

        ComiAccountInfo info = ComiAccount.getAccountInfo();
        // Without a signed-in account there is nothing to edit, so the screen closes before any
        // field is read.
        if (info == null) {
            finish();
            return;
        }
        mTxtNickName.setText(info.nickname);
        mTxtDesc.setText(info.shortDesc);
        avatar = info.avatar;
        // A null gender becomes "unknown" so the string comparisons in `updateViews` always have a
        // value.
        gender = info.gender != null ? info.gender : "unknown";
        birthday = info.birthday;
        showSubscribe = info.showSubscribe;
        mAvatar.setAvatar(info.icon, avatar);
        mTxtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDescCount();
            }
        });
        updateViews();
    }

    final void updateViews() {
        mTxtGender.setText("m".equals(gender) ? R.string.user_info_gender_male
                : "f".equals(gender) ? R.string.user_info_gender_female : R.string.user_info_gender_unknown);
        // The seconds are multiplied by 1000 into milliseconds and formatted in the device's
        // default time zone.
        mTxtBirthday.setText(birthday > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday * 1000L)) : "");
        mImgShowSubscribe.setSelected(showSubscribe == 1);
        updateDescCount();
    }

    final void updateDescCount() {
        // Counts the untrimmed text, so trailing spaces show here but are dropped at commit.
        mTxtDescCount.setText(mTxtDesc.length() + "/" + DESC_MAX);
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_nickname_layout:
            case R.id.user_info_nickname_pen:
            case R.id.user_info_nickname_txt:
                mTxtNickName.requestFocus();
                break;
            case R.id.user_info_desc_layout:
            case R.id.user_info_desc_edit:
            case R.id.user_info_desc_count:
                mTxtDesc.requestFocus();
                break;
            case R.id.user_info_avatar_layout:
                startActivityForResult(new Intents.Builder(this, AvatarChoiceActivity.class).build(), 1);
                break;
            case R.id.user_info_gender_layout:
                // Any value other than "m" becomes "m", and "m" becomes "f". So "unknown" goes to
                // "m", then "f", then "m", and can never be picked again.
                gender = "m".equals(gender) ? "f" : "m";
                updateViews();
                break;
            case R.id.user_info_birthday_layout:
                // The picker opens on the saved birthday, or on today when there is none.
                Calendar calendar = Calendar.getInstance();
                if (birthday > 0) {
                    calendar.setTimeInMillis(birthday * 1000L);
                }
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // Sets local midnight. The millisecond field keeps its current value, but
                        // the division by 1000 drops it.
                        picked.set(year, month, day, 0, 0, 0);
                        birthday = picked.getTimeInMillis() / 1000L;
                        updateViews();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.user_info_show_subscribe_layout:
                showSubscribe = showSubscribe == 1 ? 0 : 1;
                updateViews();
                break;
            case R.id.user_info_commit:
                commit();
                break;
        }
    }

    /**
     * The nickname must be non-empty after trimming, and the trimmed description at most 30
     * characters. The call returns without a result; the answer comes through `handleEvent`.
     */
    private void commit() {
        String nickname = mTxtNickName.getText().toString().trim();
        String desc = mTxtDesc.getText().toString().trim();
        if (committing) {
            return;
        }
        if (nickname.length() == 0 || desc.length() > DESC_MAX) {
            ComiToast.show(R.string.user_info_invalid);
            return;
        }
        setCommitting(true);
        ComiUserTask.editUserInfo(nickname, avatar, null, gender, birthday, desc, showSubscribe);
    }

    /**
     * Swaps the commit label for the progress spinner, and back; `committing` also keeps repeated
     * taps from sending twice.
     */
    final void setCommitting(boolean on) {
        committing = on;
        mProgressCommit.setVisibility(on ? View.VISIBLE : View.GONE);
        mTxtCommit.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AvatarChoiceActivity answers with result 1 and the picked avatar's name
        if (requestCode == 1 && resultCode == 1 && data != null) {
            // A new avatar replaces the old one, and the icon argument is passed as null from then
            // on.
            avatar = Intents.getAvatar(data);
            mAvatar.setAvatar(null, avatar);
        }
    }

    /** Editing the profile ends with action 5: result code 0 saved, any other failed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event) {
        // Events that arrive while nothing is being committed, or that carry another action, are
        // ignored.
        if (committing && event != null && event.action == 5) {
            setCommitting(false);
            if (event.resultCode == 0) {
                ComiToast.show(R.string.user_info_saved);
                // the user home page (request 2001) reloads the profile on 3001
                setResult(3001);
                finish();
            } else {
                ComiToast.show(R.string.user_info_save_failed);
            }
        }
    }
}
