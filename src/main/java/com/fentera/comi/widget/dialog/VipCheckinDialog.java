/*
 * A dialog whose whole content is one padded text view; a tap on it or outside it dismisses the
 * dialog, and callers write the message into tipView.
 */
package com.fentera.comi.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the VIP that today's check-in was done (tipView says how many points it gave); a tap
 * closes it.
 */
public class VipCheckinDialog extends BaseDialog implements View.OnClickListener {
    public final TextView tipView;

    public VipCheckinDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // 24 dp of padding on every side; at density 2.0 that is 48 px.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setPadding(pad, pad, pad, pad);
        tipView.setBackgroundColor(Color.WHITE);
        tipView.setTextColor(Color.DKGRAY);
        tipView.setOnClickListener(this);
        setContentView(tipView);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
