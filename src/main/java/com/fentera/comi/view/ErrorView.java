/*
 * Shows a retry screen inflated from its layout into itself. The retry button, wired up during
 * inject, reaches handleClick, which passes the click on to the registered ErrorViewListener.
 * Without a listener, clicks are ignored.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class ErrorView extends RelativeLayout {
    /**
     * Null until setErrorViewListener is called; only the latest listener is kept.
     */
    ErrorViewListener listener = null;

    public interface ErrorViewListener {
        void onRetryClick();
    }

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.comi_error_layout, this);
        ButterKnife.inject(this);
    }

    public void setErrorViewListener(ErrorViewListener l) {
        listener = l;
    }

    public void handleClick(View view) {
        // Only the retry button's id reaches the listener; other ids and a null view are ignored.
        if (listener == null || view == null) return;

        switch (view.getId()) {
            case R.id.retry_button:
                listener.onRetryClick();
                break;
            default:
                break;
        }
    }
}
