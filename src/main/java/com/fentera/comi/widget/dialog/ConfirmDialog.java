/*
 * Builds its whole layout in code when constructed: a vertical white panel holding the title,
 * message, tip, a check line and a right-aligned button row. Title and tip stay hidden until their
 * setters give them text. All clicks come to onClick, which flips the check state itself and
 * passes the two buttons to listener. The setters write to views that initViews creates, so they
 * work only after the constructor has run it.
 */
package com.fentera.comi.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog of the newer screens: title, message, an optional tip and check line, and a
 * negative and a positive button that go to listener. Buttons only call the listener; callers
 * dismiss the dialog themselves.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ConfirmDialog.ConfirmDialogListener listener;

    protected TextView titleView;
    protected TextView contentView;
    protected TextView tipView;
    protected LinearLayout checkLayout;
    protected ImageView checkIconView;
    protected TextView checkTextView;
    protected TextView negativeButton;
    protected TextView positiveButton;
    /**
     * State of the check line (for example "buy the next episodes automatically").
     */
    public boolean buyChecked = false;

    public ConfirmDialog(Context context) {
        // The platform Theme_Dialog styles the window; the content comes entirely from initViews.
        super(context, android.R.style.Theme_Dialog);
        initViews();
    }

    public void initViews() {
        Context context = getContext();
        // 16 dp in pixels, reused as the panel padding, the check icon's side and the button
        // padding; at density 3.0 it is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        titleView = addText(root, 18);
        titleView.setVisibility(View.GONE);
        contentView = addText(root, 15);
        tipView = addText(root, 12);
        tipView.setVisibility(View.GONE);

        checkLayout = new LinearLayout(context);
        checkLayout.setGravity(Gravity.CENTER_VERTICAL);
        checkIconView = new ImageView(context);
        // The check icon is a plain coloured square: grey while unchecked, red once checked.
        checkIconView.setImageDrawable(new ColorDrawable(Color.GRAY));
        checkLayout.addView(checkIconView, pad, pad);
        checkTextView = addText(checkLayout, 13);
        checkLayout.setVisibility(View.GONE);
        // The whole check line, text included, takes the click, not only the icon.
        checkLayout.setOnClickListener(this);
        root.addView(checkLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = addText(buttons, 15);
        negativeButton.setText(android.R.string.cancel);
        // The buttons get no bottom padding, since the panel's own padding already spaces them
        // from its edge.
        negativeButton.setPadding(pad, pad, pad, 0);
        negativeButton.setOnClickListener(this);
        positiveButton = addText(buttons, 15);
        positiveButton.setText(android.R.string.ok);
        positiveButton.setPadding(pad, pad, pad, 0);
        positiveButton.setOnClickListener(this);
        root.addView(buttons);

        setContentView(root);
    }

    private TextView addText(LinearLayout parent, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The check toggles even with no listener set; the buttons do nothing without one and
        // never dismiss the dialog.
        if (view == checkLayout) {
            buyChecked = !buyChecked;
            checkIconView.setImageDrawable(new ColorDrawable(buyChecked ? Color.RED : Color.GRAY));
        } else if (listener != null) {
            if (view == positiveButton) {
                listener.onConfirm();
            } else if (view == negativeButton) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void setTitle(int resId) {
        // Overrides Dialog.setTitle so the text goes into the content's own title view and makes
        // it visible, rather than setting the window title.
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        contentView.setText(resId);
    }

    public void setMessage(String message) {
        contentView.setText(message);
    }

    public void setContent(int resId) {
        setMessage(resId);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setTip(int resId) {
        tipView.setText(resId);
        tipView.setVisibility(View.VISIBLE);
    }

    public void setPositiveText(int resId) {
        positiveButton.setText(resId);
    }

    public void setConfirmText(int resId) {
        setPositiveText(resId);
    }

    public void setNegativeText(int resId) {
        negativeButton.setText(resId);
    }

    public void setCancelText(int resId) {
        setNegativeText(resId);
    }

    public void hideNegativeButton() {
        // GONE rather than invisible, so the positive button alone sits at the right end of the
        // row.
        negativeButton.setVisibility(View.GONE);
    }

    public void setSingleButton() {
        hideNegativeButton();
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
