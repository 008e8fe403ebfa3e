/*
 * A dialog showing a title, a content line and three stacked buttons. The constructor sets the
 * content view before binding, because the injector can only find views that are already inflated.
 * Every button press is reported to the optional listener, and then the dialog closes.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.widget.dialog.BaseDialog;

public class VerticalThreeBtnDialog extends BaseDialog {
	TextView title;

	public TextView content;

	public TextView firstButton;

	public TextView secondButton;
	
	public TextView thirdButton;

    public VerticalThreeBtnDialog(Context context) {
		super(context, R.style.ListItemDialogTheme);
		setContentView(R.layout.dialog_vertical_three_btn);
		ButterKnife.inject(this);
	}
	
	@Override
	public void setTitle(int resId) {
		title.setText(resId);
	}

	/**
	 * Dismisses after any click, even when no listener is set or the id matches none of the three
	 * buttons.
	 */
	public final void handleClick(View view) {
		switch (view.getId()) {
		case R.id.tv_first_button:
			if (listener != null) {
				listener.onFirstClick();
			}
			break;
		case R.id.tv_second_button:
			if (listener != null) {
				listener.onSecondClick();
			}
			break;
		case R.id.tv_third_button:
			if (listener != null) {
				listener.onThirdClick();
			}
			break;
		}
		dismiss();
	}
	
	public VerticalThreeBtnDialog.VerticalThreeBtnDialogListener listener = null;

    public static interface VerticalThreeBtnDialogListener {
    	void onFirstClick();

    	void onSecondClick();

    	void onThirdClick();
    }
}
