/*
 * Collects a new post in the UI and sends it. Text edits update a length counter, and photos from
 * the camera (request 500) or the album (request 501) come back through `onActivityResult` into
 * `photos` and the preview view. `send` checks the guards and login, then turns the text and each
 * photo into rich parts. On success it announces the new post with a `PostListEvent` and closes
 * the screen with `RESULT_OK`. `cameraUri` survives a restart through the saved state, because the
 * camera result itself carries no uri that this code reads.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostListEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PhotoChoiceView;
import com.fentera.third.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a post in a comic, league or anime area (opened from the post lists): a title, the text,
 * photos from the camera or the album, and an optional share to weibo; the title bar's right text
 * sends it with PostTask.sendPost. No uploader exists for the photos, so they go out as the
 * addresses the picker gave. Views are bound by PostSendActivity_ViewBinding.
 */
public class PostSendActivity extends BaseActivity {
    ComiTitleBar mTitleBar;
    EditText mEditTextTitle;
    EditText mEditTextContent;
    TextView mTxtLength;
    ImageView mWeiboIcon;
    ImageView mWeiboCheck;
    PhotoChoiceView mPhotoChoiceView;
    ImageView mSendIconCamera;

    /**
     * Limit shown by the counter and enforced by `send` on the trimmed content.
     */
    static final int CONTENT_MAX = 2000;

    /** The area's post type ("comic", "league", "anime") and its ids, as the post list put them. */
    String postType;
    /**
     * In `onCreate` the source id, parent and extra from the intent become the comic, league and
     * anime ids.
     */
    long comicId;
    long leagueId;
    long animeId;

    /**
     * Picked photos in the order they were added; `send` keeps that order for the image parts.
     * Each photo is also handed to the preview as its own data, so a removal there finds the same
     * uri here.
     */
    final List<Uri> photos = new ArrayList<>();
    /**
     * Uri the camera was asked to write to. Request 500's result reads it instead of the result
     * intent.
     */
    private Uri cameraUri;
    /**
     * Set just before the request and cleared in its callback, so repeated taps on send start only
     * one post.
     */
    boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_send);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // the camera may still be writing to the uri asked for before a restart
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }

        Intent intent = getIntent();
        postType = Intents.getSourceKey(intent);
        comicId = Intents.getSourceId(intent);
        leagueId = Intents.getSourceParent(intent);
        animeId = Intents.getSourceExtra(intent);

        mTitleBar.setRightText(R.string.comment_post_send);
        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }

            @Override
            public void onTitleBarRightTextClick(String text) {
                send();
            }
        };
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, while `send` checks the trimmed text. For example,
                // "abc" followed by two spaces shows 5 here but sends as 3 characters.
                mTxtLength.setText(s.length() + "/" + CONTENT_MAX);
            }
        });
        mTxtLength.setText("0/" + CONTENT_MAX);
        mPhotoChoiceView.setListener(new PhotoChoiceView.PhotoChoiceListener() {
            @Override
            public void onPhotoRemoved(Object data) {
                // Removal matches by `equals` against the uri given as data in `addPhoto`.
                photos.remove(data);
            }

            @Override
            public void onAddClicked() {
                // Uses the same request code as the album button, so both land in the same branch
                // of `onActivityResult`.
                UrlOpener.openAlbum(PostSendActivity.this, 501);
            }
        });
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.post_send_weibo_icon:
            case R.id.post_send_weibo_icon_check:
                // The check mark's visibility is the only share state; `send` reads it directly.
                mWeiboCheck.setVisibility(mWeiboCheck.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.post_send_camera:
                // Request 500 keeps the returned uri until the result comes back.
                cameraUri = UrlOpener.openCamera(this, 500);
                break;
            case R.id.post_send_photo:
                UrlOpener.openAlbum(this, 501);
                break;
            case R.id.post_send_theme:
                // a topic is written between two '#' at the cursor
                int at = Math.max(mEditTextContent.getSelectionStart(), 0);
                // `getSelectionStart()` is -1 when there is no cursor, which the `Math.max` turns
                // into 0. With the cursor at 4, "##" goes in at 4 and 5 and the cursor moves to 5,
                // between the two marks.
                mEditTextContent.getText().insert(at, "##");
                mEditTextContent.setSelection(at + 1);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a restart while the camera is open still knows where the photo went.
        outState.putParcelable("camera_uri", cameraUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick adds nothing and leaves the photo list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 500 takes the stored camera uri, request 501 takes the album's data uri, and
        // anything else, or an album result with no data, gives null.
        Uri photo = requestCode == 500 ? cameraUri : requestCode == 501 && data != null ? data.getData() : null;
        if (photo != null) {
            photos.add(photo);
            mPhotoChoiceView.addPhoto(photo, photo);
        }
    }

    /**
     * Checks run in this order: a send already running, then login, then content. It passes when
     * the trimmed text is non-empty or there is at least one photo, and the text is at most 2000
     * characters. The title is not checked. For example, no text with one photo passes, while 2001
     * characters fail even with photos.
     */
    final void send() {
        String title = mEditTextTitle.getText().toString().trim();
        String content = mEditTextContent.getText().toString().trim();
        if (sending) {
            return;
        }
        if (ComiAccount.getAccountInfo() == null) {
            startActivity(new Intents.Builder(this, LoginActivity.class).build());
            return;
        }
        if (content.length() == 0 && photos.isEmpty() || content.length() > CONTENT_MAX) {
            ComiToast.show(R.string.post_send_invalid);
            return;
        }
        // The text part, when present, comes first, followed by one image part per photo in the
        // order picked.
        List<PostInfo.PostRich> riches = new ArrayList<>();
        if (content.length() > 0) {
            PostInfo.PostRich text = new PostInfo.PostRich();
            text.content_type = "text";
            text.text = content;
            riches.add(text);
        }
        for (Uri photo : photos) {
            PostInfo.PostRich image = new PostInfo.PostRich();
            image.content_type = "img";
            image.img_url = photo.toString();
            riches.add(image);
        }
        // A share is sent only while the weibo check is visible.
        PushManager.ShareInfo shareInfo = null;
        if (mWeiboCheck.getVisibility() == View.VISIBLE) {
            shareInfo = new PushManager.ShareInfo();
            shareInfo.type = "weibo";
        }
        sending = true;
        mTitleBar.showLoading();
        PostTask.sendPost(postType, comicId, leagueId, animeId, title, riches, new PostTask.PostCallback() {
            @Override
            public void onPostsSent(int code, int reviewState, List<PostInfo> postList, List<UserInfo> userList) {
                // Both outcomes clear the guard and the title bar's loading, so a failed send can
                // be retried.
                sending = false;
                mTitleBar.hideLoading();
                if (code == 499) {
                    ComiToast.show(R.string.post_send_success);
                    // the list the post was written from takes it in
                    PostListEvent event = new PostListEvent();
                    event.type = 2;
                    event.target = getIntent().getStringExtra("ikey_list_type");
                    // The new post and its users come from the server's answer, not from what was
                    // typed.
                    event.posts = postList;
                    event.users = userList;
                    EventCenter.post(event);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ComiToast.show(R.string.post_send_failed);
                }
            }
        }, shareInfo, "PostSendActivity", Intents.getStatInfo(getIntent()));
    }
}
