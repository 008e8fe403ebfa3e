/*
 * A two-button confirm dialog. The constructor inflates its layout and injects the four text
 * views, and the setters fill them from string resources. handleClick, fed by the injector's
 * listeners, maps each button to one callback on the listener field.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.widget.dialog.BaseDialog;

public class HorizontalConfirmDialog extends BaseDialog {

    TextView title;
    TextView content;
    TextView leftButton;
    TextView rightButton;

    public HorizontalConfirmDialog(Context context) {
        super(context, 2131427430);
        setContentView(2130903103);
        // Must follow setContentView, because before injection the text view fields are null and
        // every setter below would throw.
        ButterKnife.inject(this);
    }

    @Override
    public void setTitle(int stringId) {
        title.setText(stringId);
    }

    public final void setContentText(int stringId) {
        content.setText(stringId);
    }

    public final void setRightButtonText(int stringId) {
        rightButton.setText(stringId);
    }

    public final void setLeftButtonText(int stringId) {
        leftButton.setText(stringId);
    }

    /**
     * Clicks from views other than the two buttons fall through to default and do nothing, and
     * button clicks are ignored while no listener is set.
     */
    public final void handleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_btn_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.tv_dialog_btn_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
            default:
                break;
        }
    }

    public HorizontalConfirmDialog.HorizontalConfirmDialogListener listener = null;

    public static interface HorizontalConfirmDialogListener {
        abstract void onLeftClick();

        abstract void onRightClick();
    }
}
