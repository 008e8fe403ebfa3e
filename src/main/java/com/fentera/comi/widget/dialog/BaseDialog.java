/*
 * Passes the context and theme straight to Dialog, giving the app's dialogs one shared base type.
 */
package com.fentera.comi.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a Dialog built with the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
