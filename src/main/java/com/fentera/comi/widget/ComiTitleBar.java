/*
 * Builds a fixed-height title bar in code: a back button on the left, the title centred, and three
 * right-hand buttons plus a spinner all stacked on the right edge. Every text button except the
 * title routes clicks through onClick to the optional listener. The status bar height enters as
 * top padding, which onMeasure adds to the button height, and the buttons align to the bottom so
 * they sit below it. showLoading and hideLoading swap the spinner with the right text button by
 * visibility.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Top bar of the newer screens: back button, title, an optional right text button with a loading
 * spinner in its place, and the info / edit-user-info buttons of the user pages. Clicks go to
 * listener, which may be null.
 */
public class ComiTitleBar extends RelativeLayout implements View.OnClickListener {

    public ComiTitleBar.OnTitleBarListener listener;

    TextView backBtn;
    TextView titleText;
    TextView rightTextBtn;
    TextView infoBtn;
    TextView editUserInfoBtn;
    ProgressBar loadingView;
    private final int barHeight;

    public ComiTitleBar(Context context) {
        this(context, null);
    }

    public ComiTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before any addText call, since addText uses it as each button's height.
        barHeight = dp(48);
        backBtn = addText("<", RelativeLayout.ALIGN_PARENT_LEFT);
        backBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleText = addText(null, RelativeLayout.CENTER_IN_PARENT);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        // The right text, info and edit buttons share the same right edge and overlap if more than
        // one is visible.
        rightTextBtn = addText(null, RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextBtn.setVisibility(View.GONE);
        infoBtn = addText("i", RelativeLayout.ALIGN_PARENT_RIGHT);
        infoBtn.setVisibility(View.GONE);
        editUserInfoBtn = addText("\u270E", RelativeLayout.ALIGN_PARENT_RIGHT);
        editUserInfoBtn.setVisibility(View.GONE);

        loadingView = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(24), dp(24));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The spinner is 24dp, kept 12dp from the right edge, the same inset as the text buttons'
        // padding.
        params.rightMargin = dp(12);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, params);
    }

    private int dp(int value) {
        // Rounds to nearest: 48dp at density 1.33 is 63.84, plus 0.5 gives 64 after truncation.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addText(CharSequence text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);
        params.addRule(rule);
        // Bottom alignment keeps the buttons below any top padding the status bar height adds.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Only the centred title is left without the click listener.
        if (rule != RelativeLayout.CENTER_IN_PARENT) {
            view.setOnClickListener(this);
        }
        addView(view, params);
        return view;
    }

    /**
     * Whatever the parent offers, the height is exact: 48dp of buttons plus a 24dp status padding
     * gives 72dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is its button height plus the status bar padding on top
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(barHeight + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored.
        if (listener == null) {
            return;
        }
        if (view == backBtn) {
            // the left button is the back arrow or, on some screens, a left text
            listener.onTitleBarBackClick();
            // One tap on the left button fires both callbacks, so a listener overrides whichever
            // it needs.
            listener.onTitleBarLeftTextClick(backBtn.getText().toString());
        } else if (view == rightTextBtn) {
            listener.onTitleBarRightTextClick(rightTextBtn.getText().toString());
        } else if (view == infoBtn) {
            listener.onTitleBarInfoClick();
        } else if (view == editUserInfoBtn) {
            listener.onTitleBarEditUserInfoClick();
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setRightText(int resId) {
        rightTextBtn.setText(resId);
        rightTextBtn.setVisibility(View.VISIBLE);
    }

    public void hideRightText() {
        rightTextBtn.setVisibility(View.GONE);
    }

    public void setTxtRight1Enable(boolean enable) {
        rightTextBtn.setEnabled(enable);
        // A disabled button shows at 40% alpha, an enabled one fully opaque.
        rightTextBtn.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * The spinner stands where the right text button is while a request runs.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        rightTextBtn.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Only a button hidden by showLoading comes back; one hidden with GONE, by hideRightText
        // or never shown, stays hidden.
        if (rightTextBtn.getVisibility() == View.INVISIBLE) {
            rightTextBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setStatusBarHeight(int height) {
        // Only the top padding changes; onMeasure adds it to the bar height.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        backBtn.setTextColor(color);
        titleText.setTextColor(color);
        rightTextBtn.setTextColor(color);
        infoBtn.setTextColor(color);
        editUserInfoBtn.setTextColor(color);
    }

    public void setInfoVisible(boolean visible) {
        infoBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditUserInfoVisible(boolean visible) {
        editUserInfoBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * No-op base listener, so callers override only the callbacks they need.
     */
    public static class OnTitleBarListener {
        public void onTitleBarBackClick() {
        }

        public void onTitleBarRightTextClick(String text) {
        }

        public void onTitleBarLeftTextClick(String text) {
        }

        public void onTitleBarInfoClick() {
        }

        public void onTitleBarEditUserInfoClick() {
        }

        public void onTitleBarShareClick() {
        }
    }

    /**
     * Listener of the screens that only handle the back button.
     */
    public static class TitleBarListener extends ComiTitleBar.OnTitleBarListener {
    }
}
