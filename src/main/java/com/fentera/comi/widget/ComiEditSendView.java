/*
 * Comment input bar that switches between a collapsed state with a praise button and an editing
 * state with a send area. When needPhoto is set, editing also shows camera, gallery and theme
 * buttons and the attached photo. Child clicks and the photo's remove callback land here and
 * become Listener calls. Text changes drive updateCounter, which sets the counter text, the send
 * button state and the edit area background. While attached it receives PraiseEvent through
 * EventCenter to restyle the praise button. onLayout records the lowest bottom seen, which
 * getKeyboardHeigt measures against.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.ui.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑框和发送按钮
 */
public class ComiEditSendView extends RelativeLayout implements View.OnClickListener, PhotoItemView.PhotoItemListener {

    /**
     * Callbacks for the host; each is called only when a listener has been set. onSend receives
     * the trimmed text, the attached image or null, and the reply target or 0.
     */
    public interface Listener {
        void onInputFocused();
        void onSend(String content, Uri localAttachment, long replyId);
        void onCameraClick();
        void onGalleryClick();
        void onThemeClick();
        /**
         * 点赞按钮点击事件
         */
        void onPraiseClick();
    }

    //UI
    private RelativeLayout editArea;
    private ImageView editIcon;
    private RelativeLayout sendArea;
    private Button sendButton;
    public TextView countView;
    public PhotoItemView photoView;
    private ImageView cameraButton;
    private ImageView galleryButton;
    private ImageView themeButton;
    public EditText editText;

    /**
     * Padding for the edit area, read from resources on the first text change and reused after
     * that.
     */
    private int editPadding;

    //点赞区域
    /**
     * 点赞区域
     */
    public RelativeLayout praiseArea;
    /**
     * 点赞图片
     */
    public ImageView praiseIcon;
    /**
     * 点赞文本
     */
    public TextView praiseText;

    //状态
    public boolean editing = false;

    //回调
    private Listener listener = null;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private long comicId = 0;
    /**
     * Guards the send branch of onClick and is cleared again before that branch ends.
     */
    private boolean sending = false;
    /**
     * Time in milliseconds of the last send press that passed the throttle, used for the
     * one-second check.
     */
    private long lastSendTime = 0;

    /**
     * Comment being replied to, 0 when not replying; it is passed to onSend and cleared when the
     * bar fully collapses.
     */
    public long replyId = 0;
    public String replyName = null;
    private boolean replyMode = false;

    /**
     * Largest non-zero bottom edge seen in onLayout.
     */
    public int parentHeight = 0;

    /**
     * When false, setEditMode returns before showing the photo or the camera, gallery and theme
     * buttons.
     */
    private boolean needPhoto = false;

    /**
     * Attached image; while it is set, sending is allowed even with no text.
     */
    public Uri selectedImageUri = null;

    public ComiEditSendView(Context context) {
        super(context);
        init(context);
    }

    public ComiEditSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.comi_edit_send_view, this);

        // The root gets this click listener, but no branch of onClick matches its id, so taps on
        // it are absorbed without action.
        View contentView = ButterKnife.findById(this, R.id.layout_edit_send_root);
        editArea = ButterKnife.findById(this, R.id.edit_send_edit_area);
        editText = ButterKnife.findById(this, R.id.edit_send_input);
        editIcon = ButterKnife.findById(this, R.id.edit_send_icon);
        sendArea = ButterKnife.findById(this, R.id.edit_send_send_area);
        sendButton = ButterKnife.findById(this, R.id.edit_send_btn_send);
        countView = ButterKnife.findById(this, R.id.edit_send_post_txt_count);
        photoView = ButterKnife.findById(this, R.id.edit_send_photo);
        cameraButton = ButterKnife.findById(this, R.id.edit_send_camera);
        galleryButton = ButterKnife.findById(this, R.id.edit_send_gallery);
        themeButton = ButterKnife.findById(this, R.id.edit_send_theme);
        praiseArea = ButterKnife.findById(this, R.id.edit_send_praise_area);//赞
        praiseIcon = ButterKnife.findById(this, R.id.edit_praise_img);
        praiseText = ButterKnife.findById(this, R.id.edit_praise_txt);

        contentView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editArea.setOnClickListener(this);
        sendArea.setOnClickListener(this);
        editText.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        photoView.setListener(this);
        praiseArea.setOnClickListener(this);//初始化赞

        lastSendTime = 0;

        // Starts the counter at 0 of 30 before any text is typed.
        countView.setText(String.format(getResources().getString(R.string.comment_post_txt_count), 0, 30));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCounter(s);

                if (editPadding <= 0) {
                    editPadding = getResources().getDimensionPixelSize(R.dimen.common_gap);
                }
                editArea.setPadding(editPadding, editPadding, editPadding, editPadding);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained while already editing is ignored, so this path enters edit mode and
                // notifies the listener only once per entry.
                if (hasFocus && !editing) {
                    setEditMode(true, false);

                    if (listener != null) {
                        listener.onInputFocused();
                    }
                }
            }
        });
    }

    public final void showKeyboard() {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) AppInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * The attachment is cleared first so the counter refresh below can disable sending when there
     * is also no text.
     */
    @Override
    public final void onItemRemoved(PhotoItemView view, Object tag) {
        selectedImageUri = null;
        photoView.setPhoto(null, null, 0, 0);
        photoView.setVisibility(GONE);

        updateCounter(editText.getText() == null ? null : editText.getText().toString());
    }

    /**
     * Length comes from TextTool.getTextLength and is shown as half of it rounded up against a
     * limit of 30; for example, 7 shows 4 and 60 shows 30. With the counter visible, send is
     * enabled by an attached image or a length from 1 to 60, and the edit area turns red above 60.
     * With the counter hidden there is no upper limit.
     */
    public final void updateCounter(CharSequence text) {
        int textLength = 0;

        if (!TextTool.isEmpty(text)) {
            textLength = TextTool.getTextLength(text.toString());
        }

        if (countView.getVisibility() == VISIBLE) {
            int countLength = 0;

            if (textLength > 0) {
                countLength = textLength % 2 == 0 ? textLength / 2 : (textLength / 2) + 1;
            }

            countView.setText(String.format(getResources().getString(R.string.comment_post_txt_count), countLength, 30));

            if (selectedImageUri == null && (textLength <= 0 || textLength > 60)) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }

            if (textLength > 60) {
                editArea.setBackgroundResource(R.drawable.layer_editarea_background_red);
            } else {
                editArea.setBackgroundResource(R.drawable.layer_editarea_background_gray);
            }
        } else {
            if (selectedImageUri == null && textLength <= 0) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    /**
     * Entering edit mode shows the keyboard, hides the edit icon and praise area and shows the
     * send area. It uses a reply hint only when reply mode has both a non-zero replyId and a name.
     * Leaving edit mode collapses the bar fully and clears the reply target only when there is no
     * text and no image; otherwise the send area stays so the draft remains visible.
     */
    public final void setEditMode(boolean edit, boolean reply) {
        editing = edit;
        if (editing) {
            showKeyboard();
            replyMode = reply;
            editIcon.setVisibility(GONE);
            sendArea.setVisibility(VISIBLE);
            praiseArea.setVisibility(GONE);//赞

            String editTextHint = null;
            if (replyMode && replyId != 0 && !TextTool.isEmpty(replyName)) {
                editTextHint = String.format(getResources().getString(R.string.comment_reply_hint), replyName);
            } else {
                editTextHint = getResources().getString(R.string.comment_txt_hint);
            }

            editText.setHint(editTextHint);//发表评论

            // Returning here leaves the camera, gallery and theme buttons in whatever visibility
            // they already had.
            if (!needPhoto) {
                return;
            }

            if (selectedImageUri != null) {
                photoView.setVisibility(VISIBLE);
            }
        } else {
            editText.clearFocus();
            if (TextTool.isEmpty(editText.getText().toString()) && selectedImageUri == null) {
                editIcon.setVisibility(VISIBLE);
                sendArea.setVisibility(GONE);
                praiseArea.setVisibility(VISIBLE);//赞

                photoView.setVisibility(GONE);

                cameraButton.setVisibility(GONE);
                galleryButton.setVisibility(GONE);
                themeButton.setVisibility(GONE);

                String editTextHint = getResources().getString(R.string.comment_txt_hint);
                editText.setHint(editTextHint);

                // Collapsing forgets the reply target, so the next entry starts as a plain
                // comment.
                replyId = 0;
                replyName = null;
                replyMode = false;

                return;
            } else {
                editIcon.setVisibility(GONE);
                sendArea.setVisibility(VISIBLE);
                praiseArea.setVisibility(GONE);//赞

                if (!needPhoto) {
                    return;
                }

                if (selectedImageUri != null) {
                    photoView.setVisibility(VISIBLE);
                }
            }
        }

        // Reached only when needPhoto is set, from either the editing branch or the branch that
        // keeps a draft.
        cameraButton.setVisibility(VISIBLE);
        galleryButton.setVisibility(VISIBLE);
        themeButton.setVisibility(VISIBLE);
    }

    /**
     * Clears the text, which triggers the text watcher and updateCounter, and then drops the
     * attachment reference.
     */
    public final void clearInput() {
        editText.setText(null);
        selectedImageUri = null;
    }

    public void setComiEditSendListener(Listener sendListener) {
        listener = sendListener;
    }

    public void setComicID(long id) {
        comicId = id;
    }

    public long getComicID() {
        return comicId;
    }

    /**
     * Returns how far the bar's bottom is above the largest bottom recorded in onLayout. For
     * example, it gives 1800 - 1000 = 800 after the bar has been pushed up, and 0 while the bar
     * sits at that lowest position.
     */
    public int getKeyboardHeigt() {
        int height = 0;

        height = parentHeight - getBottom();

        return height;
    }

    //赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseEvent praiseEvent) {
        // Delivered on the main thread. A praised event switches the area, icon and text colour to
        // the praised selectors, and either way the count is formatted by ConvertTool.
        if (praiseEvent != null) {
            if (praiseEvent.praised) {
                praiseArea.setBackgroundResource(R.drawable.selector_btn_praise_background);
                praiseIcon.setImageResource(R.drawable.selector_btn_praise);

                praiseText.setTextColor(getResources().getColorStateList(R.color.selector_btn_praise_text));
            } else {
                praiseArea.setBackgroundResource(R.drawable.selector_btn_praise_background_no);
                praiseIcon.setImageResource(R.drawable.selector_btn_praise_no);

                praiseText.setTextColor(getResources().getColorStateList(R.color.selector_btn_praise_text_no));
            }
            praiseText.setText(ConvertTool.formatCount(praiseEvent.praiseCount));
        }
    }

    /**
     * Registering here and unregistering in onDetachedFromWindow limit the PraiseEvent
     * subscription to the time the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        //订阅赞消息
        EventCenter.register(this);

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();

            if ( id == R.id.edit_send_praise_area) {
                if (listener != null) {
                    listener.onPraiseClick();
                }
            } else if (id== R.id.edit_send_btn_send) {
                String content = editText.getText().toString();
                if (!sending) {
                    sending = true;

                    long now = System.currentTimeMillis();

                    //每隔一秒为一次提交
                    if (!(now > 0 && (now - lastSendTime) <= 1000)) {
                        lastSendTime = now;

                        if (listener != null) {
                            if (!TextTool.isEmpty(content)) {
                                content = content.trim();
                            }

                            if (TextTool.isEmpty(content) && selectedImageUri == null) {
                                ComiToast.show(R.string.comment_toast_empty);
                            } else {
                                // Runs of line breaks collapse into one, so a, three newlines, b
                                // is sent as a, one newline, b. An image with empty text sends an
                                // empty string.
                                String pattern = "[\\n]+";
                                String result = "\n";
                                // replace all
                                content = content.replaceAll(pattern, result);

                                listener.onSend(content, selectedImageUri, replyId);
                            }
                        }
                    } else {
                        ComiToast.show(R.string.comment_toast_too_often);
                    }
                    sending = false;
                }
            } else if (id == R.id.edit_send_edit_area || id == R.id.edit_send_input) {
                // Tapping the input area enters edit mode and notifies onInputFocused even when
                // already editing.
                setEditMode(true, false);

                if (listener != null) {
                    listener.onInputFocused();
                }
            } else if (id == R.id.edit_send_camera) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            } else if (id == R.id.edit_send_gallery) {
                if (listener != null) {
                    listener.onGalleryClick();
                }
            } else if (id == R.id.edit_send_theme) {
                if (listener != null) {
                    listener.onThemeClick();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //取消订阅赞消息
        EventCenter.unregister(this);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // parentHeight starts at the first non-zero bottom and only grows after that, so it keeps
        // the lowest position the bar has been laid out at.
        if (parentHeight < bottom || parentHeight == 0) {
            if (bottom != 0) {
                parentHeight = bottom;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置该控件内容是否要绑定图片
     */
    public void setNeedPhoto(boolean needPhoto) {
        // Takes effect at the next setEditMode call; it does not change any visibility itself.
        this.needPhoto = needPhoto;
    }
}
