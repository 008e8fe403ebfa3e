package com.fentera.comi.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs a search when the keyboard's search action fires. The listener is set only in search mode.
 */
class TitleBar$1
        implements TextView.OnEditorActionListener
{
    final TitleBar titleBar;

    TitleBar$1(TitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        if (actionId == 3)
        {
            if ((titleBar.listener != null) && (titleBar.editText != null) && (titleBar.editText.getText() != null))
                titleBar.listener.onSearch(titleBar.editText.getText().toString());
            // Returning false leaves the event to the default editor handling.
            return false;
        }
        return false;
    }
}
