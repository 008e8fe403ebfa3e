/*
 * Bottom bar for posting a comment or reply, with an optional danmaku mode that adds a panel of
 * tappable quick phrases. Setup loads the phrases from a stored JSON string, inflates the layout,
 * binds views with ButterKnife and wires a text watcher and a focus listener. setInputMode
 * switches between an active state (keyboard, send area, reply hint) and an idle state, and
 * setQuickWordsVisibility swaps the input area for the phrase panel. Clicks from the injector
 * arrive in handleClick; sendComment throttles, trims and checks the text before passing it to the
 * CommentPostListener. onLayout records the lowest bottom edge so that getKeyboardHeigt can derive
 * the keyboard height.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.HandshakeResult;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * 评论发送框底部布局View
 */
public class CommentPostView extends RelativeLayout {

    /**
     * 是否为输入状态
     */
    public boolean inputActive = false;

    /**
     * Reloaded from the "comment_send_weibo_active" preference by updateWeiboState and flipped by
     * the share toggle in handleClick.
     */
    private boolean weiboActive = true; // 评论发送到微博

    CommentPostListener commentListener = null;

    private long comicId = 0; // 漫画ID
    private long epId = 0; // 章节ID

    private ComicInfo comicInfo;

    /**
     * Guard against re-entering sendComment; it is set on entry and cleared before the method
     * returns.
     */
    private boolean sending = false;
    /**
     * Time in ms of the last send that passed the 3-second throttle, even if the text then failed
     * validation.
     */
    private long lastSendTime = 0;

    /**
     * 0 means no reply target; the reply hint is shown only when this is nonzero and a name is
     * set.
     */
    private long replyId = 0; // 回复目标ID
    private String replyName = null;

    boolean replyMode = false; // 回复评论

    private List<String> quickWords = new ArrayList<>();
    /**
     * Width used by the last quick-phrase rebuild, so repeated calls with the same width do
     * nothing.
     */
    private int lastLayoutWidth = 0;

    /**
     * 最大的底部高度
     */
    public int maxBottom = 0;

    private boolean danmakuMode = false;

    RelativeLayout editArea;
    EditText editInput;
    ImageView imgIcon;
    ImageView imgWeibo;
    ImageView imgWeiboCheck;

    RelativeLayout sendArea;
    Button btnSend;
    TextView txtSendTo;
    TextView txtCount;

    LinearLayout layoutQuickWords;
    Button btnQuick;

    View bottomLine; // 分割线

    /**
     * Loaded lazily from resources on the first text change and reapplied after each background
     * swap.
     */
    int editPadding;

    /**
     * Sends the tapped phrase text directly, without using what is typed in editInput.
     */
    private View.OnClickListener quickWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                TextView tv = (TextView)v;
                sendComment(tv.getText().toString());
            }
        }
    };

    /**
     * Picks the background colour of each quick-phrase chip.
     */
    private final Random random = new Random();

    public CommentPostView(Context context) {
        super(context);
        initView(context);
    }

    public CommentPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 底部快捷弹幕
     */
    private void layoutQuickWords(int layoutWidth) {
        // Nothing to lay out before the view has a width or when no phrases were loaded.
        if (layoutWidth == 0 || quickWords.size() == 0) {
            return;
        }

        if (lastLayoutWidth == layoutWidth) {
            return;
        }
        // The width is cached only after both checks pass, so a later call with real data and the
        // same width still builds the panel.
        lastLayoutWidth = layoutWidth;

        int marginSize = getResources().getDimensionPixelSize(R.dimen.comment_quick_words_layout_margin);

        // The panel is rebuilt from scratch: a caption first, then rows of chips.
        layoutQuickWords.removeAllViews();

        int color = getResources().getColor(R.color.text_basic_darker);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginSize, marginSize, marginSize, marginSize);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(lp);
        tv.setText(R.string.comment_txt_quick_words);
        tv.setTextColor(color);
        tv.setPadding(marginSize, marginSize, marginSize, marginSize);

        layoutQuickWords.addView(tv);

        // 快捷发弹幕语句
        int linePixel = 0;
        LinearLayout line = null;

        for (int index = 0; index < quickWords.size(); index ++) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lp.setMargins(marginSize, marginSize, marginSize, marginSize);

            tv = new TextView(getContext());
            tv.setLayoutParams(lp);

            if (DeviceInfo.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                tv.setBackground(getRandomDrawable());
            } else {
                tv.setBackgroundDrawable(getRandomDrawable());
            }

            tv.setText(quickWords.get(index));
            tv.setTextColor(0xFFFFFFFF);
            tv.setPadding(marginSize, marginSize, marginSize, marginSize);

            // UNSPECIFIED specs measure each chip at its natural width, which then drives the row
            // wrapping.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            tv.setOnClickListener(quickWordClickListener);

            // Greedy wrapping by measured width. With layoutWidth 500 and chips of 200, 250 and
            // 100: 200 and 450 fit on row one; 450+100=550 > 500, so row one is added and 100
            // starts row two. A chip wider than the whole width still gets a row of its own.
            int tvPixel = tv.getMeasuredWidth();

            // 当前行放不下时换行
            if (linePixel + tvPixel > layoutWidth) {
                if (line != null) {
                    layoutQuickWords.addView(line);
                }

                line = null;
                linePixel = 0;
            }

            linePixel += tvPixel;

            if (null == line) {
                line = new LinearLayout(getContext());
                line.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                line.setOrientation(LinearLayout.HORIZONTAL);
            }

            line.addView(tv);

            // The row being filled is added only when it wraps, so the final row must be flushed
            // after the last phrase.
            if (index == quickWords.size() - 1) {
                layoutQuickWords.addView(line);
            }
        }
    }

    // 随机颜色的圆角背景
    private Drawable getRandomDrawable() {
        // The same radius is used for all four corners, for both the x and y value of each.
        int round = getResources().getDimensionPixelSize(R.dimen.comment_quick_words_layout_margin);

        final float[] outerRadii = new float[] {
                round, round, round, round,
                round, round, round, round
        };

        RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
        final ShapeDrawable drawable = new ShapeDrawable(roundRect);
        final ShapeDrawable drawablePressed = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));

        // nextInt(4) returns 0 to 3; 0 takes the default branch and gets the third colour pair.
        switch (random.nextInt(4)) {
            case 1:
                drawable.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_1));
                drawablePressed.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_1_pressed));
                break;
            case 2:
                drawable.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_2));
                drawablePressed.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_2_pressed));
                break;
            case 3:
                drawable.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_3));
                drawablePressed.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_3_pressed));
                break;
            case 4:
                drawable.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_4));
                drawablePressed.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_4_pressed));
                break;
            default:
                drawable.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_3));
                drawablePressed.getPaint().setColor(getResources().getColor(R.color.danmaku_gradient_3_pressed));
                break;
        }

        // StateListDrawable uses the first state set that matches, so pressed, selected and
        // focused all show the darker colour.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
        states.addState(new int[] { android.R.attr.state_selected }, drawablePressed);
        states.addState(new int[] { android.R.attr.state_focused }, drawablePressed);

        // The empty state set matches any state, so it must be added last as the fallback.
        states.addState(new int[] {}, drawable);

        return states;
    }

    /**
     * Phrases are loaded before inflation; hasQuickWords later decides whether the quick-phrase
     * button and panel are hidden.
     */
    private void initView(Context context) {
        boolean hasQuickWords = false;

        // 快捷评论语句
        String quickCommentsJson = ComiDB.getJsonString(4);

        if (!TextTool.isEmpty(quickCommentsJson)) {
            HandshakeResult.DanmakuQuickSentence quickSentence = ComiParser.fromJson(quickCommentsJson,
                    HandshakeResult.DanmakuQuickSentence.class);

            // Phrases are read only when the list exists and its first entry has text; entries
            // with empty text are skipped, so hasQuickWords may still end up false.
            if (quickSentence != null && quickSentence.sentence_list != null && quickSentence.sentence_list.size() > 0) {
                if (quickSentence.sentence_list.get(0) != null && !TextTool.isEmpty(quickSentence.sentence_list.get(0).sentence)) {
                    for (HandshakeResult.DanmakuQuickItem item : quickSentence.sentence_list) {
                        if (!TextTool.isEmpty(item.sentence)) {
                            quickWords.add(item.sentence);
                        }
                    }

                    hasQuickWords = quickWords.size() > 0;
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_comment_post, this);

        // Must follow inflate: binding looks up the just-inflated children, and every field used
        // below is null until then.
        ButterKnife.inject(this);

        lastSendTime = 0;

        // 初始化字数
        txtCount.setText(String.format(getResources().getString(R.string.comment_send_count), 0, 140));

        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows half the byte length against 140, with a single byte shown as
                // 1 (e.g. 5 bytes shows 2, 1 byte shows 1). Sending is enabled only for 1 to 280
                // bytes.
                int byteLength = TextTool.isEmpty(s) ? 0 : TextTool.byteLength(s.toString());

                // 更新已输入字数
                txtCount.setText(String.format(getResources().getString(R.string.comment_send_count),
                        byteLength > 1 ? byteLength / 2 : (byteLength == 1 ? 1 : 0),
                        140));

                // 空的就禁用了啊
                if (byteLength > 0 && byteLength <= 280) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }

                // Over 280 bytes the edit area gets the red border to match the disabled send
                // button.
                if (byteLength > 280) {
                    editArea.setBackgroundResource(R.drawable.shape_comment_edit_text_red);
                } else {
                    editArea.setBackgroundResource(R.drawable.shape_comment_edit_text);
                }

                if (editPadding <= 0) {
                    editPadding = getResources().getDimensionPixelSize(R.dimen.comment_send_edit_padding);
                }

                // Padding is set again because setting a background resource can replace the
                // view's padding with the drawable's own.
                editArea.setPadding(editPadding, editPadding, editPadding, editPadding);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Activates only when idle or when the phrase panel is open, so
                    // onCommentActivated is not called again on each focus gain while already
                    // active.
                    if (!inputActive || layoutQuickWords.getVisibility() == VISIBLE) {
                        setInputMode(true, false);

                        if (commentListener != null) {
                            commentListener.onCommentActivated(replyMode);
                        }
                    }
                }
            }
        });

        // With no phrases, the button and panel are hidden; setIsDanmakuMode also checks
        // quickWords before showing the button.
        if (!hasQuickWords) {
            btnQuick.setVisibility(GONE);
            setQuickWordsVisibility(GONE);
        }
    }

    /**
     * 发送评论
     * @param commentText 文本
     */
    private void sendComment(String commentText) {

        if (sending) {
            return;
        }
        sending = true;

        long sendTime = System.currentTimeMillis();
        // Sends within 3000 ms of the last accepted time are rejected with a toast; e.g. after a
        // send at 10000, a try at 12000 (diff 2000) is refused, one at 13500 (diff 3500) goes on.
        if (sendTime > 0 && sendTime - lastSendTime <= 3000L) {
            ComiToast.show(R.string.toast_comment_send_too_fast);
        } else {
            lastSendTime = sendTime;

            if (commentListener != null) {
                // Without a listener, or with editInput unbound, the text is dropped silently; the
                // throttle time has already been updated at this point.
                if (editInput != null && editInput.getText() != null) {
                    if (!TextTool.isEmpty(commentText)) {
                        commentText = commentText.trim();
                    }
                    if (!TextTool.isEmpty(commentText)) {
                        // 合并连续的换行
                        commentText = commentText.replaceAll("[\\n]+", "\n");

                        // Text under 10 bytes after trimming and merging is refused with a
                        // too-short toast.
                        if (TextTool.byteLength(commentText) >= 10) {
                            // Weibo posting is requested only when the Weibo icon is visible and
                            // the toggle is on; replyId is 0 for a plain comment.
                            commentListener.onCommentSend(commentText, !(imgWeibo.getVisibility() != VISIBLE || !weiboActive), replyId);

                            PreferenceTool.putBoolean("comment_send_weibo_active", weiboActive);
                        } else {
                            ComiToast.show(R.string.toast_comment_text_too_short);
                        }
                    } else {
                        ComiToast.show(R.string.toast_comment_send_edit_empty);
                    }
                }
            }
        }

        // Reached on every path except the early return, so the guard never stays set.
        sending = false;
    }

    /**
     * 聚焦到评论发送的输入框中
     */
    public final void focusInput() {
        if (editInput != null) {
            editInput.requestFocus();
            // The soft keyboard is requested after focus so that it attaches to editInput.
            InputMethodManager inputMethodManager = (InputMethodManager) AppInfo.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editInput, 0);
        }
    }

    /**
     * 设置评论目标
     * @param replyId 回复目标ID
     * @param replyName 目标名称
     */
    public final void setReplyTarget(long replyId, String replyName) {
        this.replyId = replyId;
        this.replyName = replyName;
    }

    /**
     * Dispatch for all clicks wired by the injector, chosen by view id; a null view is ignored.
     */
    public final void handleClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.comment_detail_post_area: // 点击编辑框整区域
            case R.id.comment_detail_post_edit:
                setInputMode(true, false);

                if (commentListener != null) {
                    commentListener.onCommentActivated(replyMode);
                }
                break;

            case R.id.comment_detail_post_send_text:
                sendComment(editInput.getText().toString());
                break;

            case R.id.comment_detail_post_share:
            case R.id.comment_detail_post_share_check:
                // The check mark's visibility is the toggle's state: it is flipped, mirrored into
                // weiboActive and saved for the next updateWeiboState.
                if (imgWeiboCheck.getVisibility() == VISIBLE) {
                    imgWeiboCheck.setVisibility(GONE);
                    weiboActive = false;
                } else {
                    imgWeiboCheck.setVisibility(VISIBLE);
                    weiboActive = true;
                }

                PreferenceTool.putBoolean("comment_send_weibo_active", weiboActive);
                break;

            case R.id.comment_quick_words_btn:
                // Opens the phrase panel, which hides the keyboard and input; a second press
                // refocuses the input and closes the panel.
                if (layoutQuickWords.getVisibility() != VISIBLE) {
                    setQuickWordsVisibility(VISIBLE);
                } else {
                    focusInput();
                    setQuickWordsVisibility(GONE);
                }

                break;

            default:
                break;
        }
    }

    /***
     *  动态设置底部模式
     * @param active 是否为激活状态
     * @param replyMode 是否为回复评论
     */
    public final void setInputMode(boolean active, boolean replyMode) {
        // Active: focus, keyboard, phrase panel closed, send area shown and hint set. Inactive:
        // focus cleared, and the send controls stay only if text remains.
        inputActive = active;

        if (inputActive) {
            focusInput();

            // 显示到键盘时默认为显示键盘
            setQuickWordsVisibility(GONE);

            this.replyMode = replyMode;

            imgIcon.setVisibility(GONE);
            updateWeiboState();

            sendArea.setVisibility(VISIBLE);

            // The reply hint needs reply mode, a nonzero replyId and a name; otherwise the plain
            // hint is used.
            if (this.replyMode && replyId != 0 && !TextTool.isEmpty(replyName)) {
                String hintTxt = String.format(getResources().getString(R.string.comment_send_hint_reply), replyName);
                editInput.setHint(hintTxt);
            } else {
                String hintTxt = getResources().getString(R.string.comment_send_hint);
                editInput.setHint(hintTxt);
            }

        } else {
            editInput.clearFocus();

            // 有评论文字时显示发送及微博
            if (!TextTool.isEmpty(editInput.getText().toString())) {
                imgIcon.setVisibility(GONE);
                updateWeiboState();

                // In danmaku mode the send area keeps the visibility set by setIsDanmakuMode.
                if (!danmakuMode) sendArea.setVisibility(VISIBLE);
            } else {
                imgIcon.setVisibility(VISIBLE);

                if (!danmakuMode) sendArea.setVisibility(GONE);

                String hintTxt = getResources().getString(R.string.comment_send_hint);
                editInput.setHint(hintTxt);

                // Leaving input with an empty box drops the reply target, so the next activation
                // starts as a plain comment.
                replyId = 0;
                replyName = null;
                this.replyMode = false;
            }
        }
    }

    public final void hideKeyboard() {
        if (editInput != null) {
            editInput.clearFocus();
            // The keyboard is hidden through the input's window token, which needs the view to be
            // attached.
            InputMethodManager inputMethodManager = (InputMethodManager) AppInfo.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
        }
    }

    /**
     * 更新同时发表到微博的显示状态
     */
    public final void updateWeiboState() {
        // Weibo controls are shown only for a logged-in account whose info.type is 3; otherwise
        // all three are hidden.
        if (ComiAccount.getInstance() == null || ComiAccount.getInstance().info == null || ComiAccount.getInstance().info.type != 3) {
            txtSendTo.setVisibility(GONE);
            imgWeibo.setVisibility(GONE);
            imgWeiboCheck.setVisibility(GONE);
        } else {
            // 是否分享到微博及微博勾选状态
            weiboActive = PreferenceTool.getBooleanOrDefault("comment_send_weibo_active", true);

            txtSendTo.setVisibility(VISIBLE);
            imgWeibo.setVisibility(VISIBLE);

            // The check mark mirrors the saved preference, which defaults to true when it was
            // never set.
            if (weiboActive) {
                imgWeiboCheck.setVisibility(VISIBLE);
            } else {
                imgWeiboCheck.setVisibility(GONE);
            }
        }
    }

    public final void clearInput() {
        editInput.setText(null);
    }

    public long getComicID() {
        return comicId;
    }

    public ComicInfo getComicInfo() {
        return comicInfo;
    }

    public long getEpId() {
        return epId;
    }

    /**
     * 获取计算出来的键盘高度, px
     * @return 键盘高度
     */
    public int getKeyboardHeigt() {
        // The distance between the lowest bottom edge seen and the current one, e.g. 1920 − 1100 =
        // 820 px; it is 0 while the view is at its lowest position.
        return (maxBottom - getBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Keeps the largest nonzero bottom, so maxBottom only grows and ignores a layout pass with
        // bottom 0.
        if ((maxBottom < bottom || maxBottom == 0) && bottom != 0) {
            maxBottom = bottom;
        }
    }

    @Override
    protected void onSizeChanged(final int width, int height, int oldWidth, int oldHeight) {

        // The phrases are laid out now and again after the current message; the width cache turns
        // the second call into a no-op when the width is unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                layoutQuickWords(width);
            }
        });

        layoutQuickWords(width);

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * 设置评论对应的漫画ID
     * @param comicId 评论对应的漫画ID
     */
    public void setComicID(long comicId) {
        this.comicId = comicId;
    }

    public void setComicInfo(ComicInfo comicInfo) {
        this.comicInfo = comicInfo;
    }

    public void setCommentPostListener(CommentPostListener listener) {
        commentListener = listener;
    }

    public void setEpId(long epId) {
        this.epId = epId;
    }

    /**
     * 弹幕模式
     * @param isDanmaku 是否为弹幕模式
     */
    public void setIsDanmakuMode(boolean isDanmaku) {
        danmakuMode = isDanmaku;

        // Only the horizontal margins differ between the modes; the vertical margin uses the same
        // padding dimension in both.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editArea.getLayoutParams();

        int marginV = getResources().getDimensionPixelSize(R.dimen.comment_send_edit_padding);

        if (isDanmaku) {
            int marginH = getResources().getDimensionPixelSize(R.dimen.comment_quick_words_layout_margin);
            lp.setMargins(marginH, marginV, marginH, marginV);

            sendArea.setVisibility(VISIBLE);

            // 是否有快捷弹幕
            if (quickWords.size() > 0) {
                // The quick-phrase button and divider are shown only when phrases were loaded.
                btnQuick.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
            }
        } else {
            int marginH = getResources().getDimensionPixelSize(R.dimen.comment_send_edit_margin_h_comment);
            lp.setMargins(marginH, marginV, marginH, marginV);

            btnQuick.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
        }

        editArea.setLayoutParams(lp);
    }

    /**
     * 设置底部快捷语句的显示状态
     * @param visibility 显示状态
     */
    public void setQuickWordsVisibility(int visibility) {
        // Opening the panel hides the keyboard, edit area and send button; any value other than
        // VISIBLE restores them and is passed on to the panel.
        if (visibility == VISIBLE) {
            hideKeyboard();
            editArea.setVisibility(GONE);
            btnQuick.setText(R.string.comment_txt_show_keyboard);
            btnSend.setVisibility(GONE);
        } else {
            editArea.setVisibility(VISIBLE);
            btnQuick.setText(R.string.comment_txt_show_quick_words);
            btnSend.setVisibility(VISIBLE);
        }

        layoutQuickWords.setVisibility(visibility);
    }

    /**
     * Callbacks to the host: onCommentActivated when input becomes active, onCommentSend with the
     * checked text, the Weibo flag and the reply target id.
     */
    public interface CommentPostListener {
        /**
         * 用户点击输入框时
         * @param replyMode 是否为回复评论
         */
        void onCommentActivated(boolean replyMode);

        /**
         * 发送评论时
         * @param commentText 评论文本
         * @param postToWeibo 是否分享到微博
         * @param replyTo 回复的目标
         */
        void onCommentSend(String commentText, boolean postToWeibo, long replyTo);
    }
}
