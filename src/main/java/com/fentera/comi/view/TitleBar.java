/*
 * A title bar built from an inflated layout, with a title or a search field, a left button and
 * icon, and right-side share, setting, download and text buttons. Setters toggle visibility and
 * return this for chaining. The injector routes button clicks to onButtonClick, which forwards
 * them by view id to a SimpleTitleBarListener if one is set. adjustWidth makes the left area as
 * wide as the right one when right-side buttons change or the bar is resized.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import android.view.KeyEvent;

public class TitleBar extends RelativeLayout
{

    View settingBtn;
    public View downloadBtn;
    View shareBtn;
    TextView titleText;
    public EditText editText;
    Button searchBtn;
    RelativeLayout searchLayout;
    public ImageView leftImgBtn;
    public ImageView leftIcon;
    View leftLayout;
    View rightLayout;
    public TextView rightTextBtn;
    /**
     * Null by default, and while it is null clicks and searches are ignored.
     */
    public TitleBar.SimpleTitleBarListener listener;

    public TitleBar(Context context)
    {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context)
    {
        // Inflates into this view, then binds the fields. Every constructor goes through here, so
        // the fields are set once construction returns.
        LayoutInflater.from(context).inflate(2130903156, this);
        ButterKnife.bind(this);
    }

    private void adjustWidth()
    {
        // The width comes from the last measure pass, so a visibility change made just before is
        // not reflected until a later call, such as onSizeChanged after a resize.
        final int rWidth = rightLayout.getMeasuredWidth();
        ViewGroup.LayoutParams lParams = leftLayout.getLayoutParams();
        // A width of 0 leaves the left layout's width as it is.
        if (rWidth > 0)
        {
            lParams.width = rWidth;
            leftLayout.setLayoutParams(lParams);
        }
    }

    public final TitleBar hideSettingBtn()
    {
        settingBtn.setVisibility(View.GONE);
        adjustWidth();
        return this;
    }

    public final TitleBar setTitle(int resId)
    {
        titleText.setText(resId);
        return this;
    }

    public final TitleBar setTitle(CharSequence title)
    {
        titleText.setText(title);
        return this;
    }

    public final TitleBar setShareVisible(boolean visible)
    {
        if (visible)
        {
            shareBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            shareBtn.setVisibility(View.GONE);
        }
        adjustWidth();
        return this;
    }

    public final void onButtonClick(View view)
    {
        if (listener != null)
        {
            // The case ids match those the injector binds for the left button, share, setting,
            // right text and search. Any other id, including the download button's, does nothing.
            switch (view.getId())
            {
                case 2131230919:
                    listener.onLeftClick();
                    break;
                case 2131231417:
                    listener.onShareClick();
                    break;
                case 2131231419:
                    listener.onSettingClick();
                    break;
                case 2131231421:
                    rightTextBtn.getText().toString();
                    listener.onRightTextClick();
                    break;
                case 2131231424:
                    // Search reports the field's current text, which may be empty.
                    if ((editText != null) && (editText.getText() != null))
                        listener.onSearch(editText.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    public final TitleBar hideRightText()
    {
        rightTextBtn.setVisibility(View.GONE);
        adjustWidth();
        return this;
    }

    public final TitleBar setRightText(int resId)
    {
        rightTextBtn.setText(resId);
        rightTextBtn.setVisibility(View.VISIBLE);
        adjustWidth();
        return this;
    }

    public final TitleBar setSearchMode(boolean flag)
    {
        // Turning search mode on hides the title and attaches the editor listener. Turning it off
        // detaches the listener but leaves the IME option as set.
        if (flag)
        {
            searchLayout.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            // 3 is EditorInfo.IME_ACTION_SEARCH, matched in SearchEditorActionListener.
            editText.setImeOptions(3);
            editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        }
        else
        {
            searchLayout.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            editText.setOnEditorActionListener(null);
        }
        return this;
    }

    public final TitleBar showLeftButton()
    {
        leftLayout.setVisibility(View.VISIBLE);
        leftImgBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public final TitleBar showTitle()
    {
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public final TitleBar setRightVisible(boolean visible)
    {
        // INVISIBLE keeps the right layout's space, unlike GONE, and adjustWidth is not called
        // here.
        rightLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public final TitleBar setLeftIcon(int resId)
    {
        // leftIcon is shown and then hidden again, so it ends GONE and only leftImgBtn shows the
        // image.
        leftIcon.setVisibility(View.VISIBLE);
        leftImgBtn.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
        leftImgBtn.setImageResource(resId);
        return this;
    }

    public String getSearchKeyword()
    {
        // Returns null only when the field or its text is null, and otherwise the text as typed.
        if ((editText != null) && (editText.getText() != null))
            return editText.getText().toString();
        return null;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh)
    {
        adjustWidth();
    }

    /**
     * Every callback is an empty default, so a subclass overrides only the ones it needs.
     */
    public static class SimpleTitleBarListener {
        public void onLeftClick() {
        }

        public void onSearch(String str) {
        }

        public void onShareClick() {
        }

        public void onRightTextClick() {
        }

        public void onSettingClick() {
        }
    }

    static class SearchEditorActionListener
            implements TextView.OnEditorActionListener
    {
        final TitleBar titleBar;

        SearchEditorActionListener(TitleBar bar)
        {
            titleBar = bar;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
        {
            // Only the search action triggers onSearch. Both branches return false, so the event
            // is left unconsumed and the editor's default handling still runs.
            if (actionId == 3)
            {
                if ((titleBar.listener != null) && (titleBar.editText != null) && (titleBar.editText.getText() != null))
                    titleBar.listener.onSearch(titleBar.editText.getText().toString());
                return false;
            }
            return false;
        }
    }
}
