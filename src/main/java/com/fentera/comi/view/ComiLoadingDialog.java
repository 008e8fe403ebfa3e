/*
 * Shows a loading dialog in the transprent_dialog style with one text line, whose content callers
 * set from a string resource.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.widget.dialog.BaseDialog;

public class ComiLoadingDialog extends BaseDialog {
	public static final String TAG = ComiLoadingDialog.class.getSimpleName();
	private TextView messageView;

	public ComiLoadingDialog(Context context) {
		super(context, R.style.transprent_dialog);
		setContentView(R.layout.view_loading_layout);
		messageView = (TextView)findViewById(R.id.view_loading_layout_info);
	}

	public final void setLoadingText(int resId) {
		messageView.setText(getContext().getText(resId));
	}

	/**
	 * Alias for setLoadingText; both are final, so subclasses cannot change how the text is set.
	 */
	public final void setMessage(int resId) {
		setLoadingText(resId);
	}
}
