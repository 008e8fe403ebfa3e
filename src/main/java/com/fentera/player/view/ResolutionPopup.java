/*
 * Builds one centred white text row per resolution code, each tagged with its code, inside a
 * vertical list sized to a fixed width and its measured height. Code 1 reads high definition and 2
 * super definition; every other code falls to standard. A tap sends the row's tag to
 * resolutionListener and always dismisses the popup.
 */
package com.fentera.player.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentera.player.R;

import java.util.List;

/**
 * Pop-up list of the stream's resolutions (SDK format codes: 0, 5, 6 standard, 1 high, 2 super);
 * a pick goes to resolutionListener and closes the list.
 */
public class ResolutionPopup extends PopupWindow implements View.OnClickListener {
    public final Context context;
    public ResolutionPopup.OnResolutionSelectedListener resolutionListener;

    public ResolutionPopup(Context context, List<Integer> resolutions) {
        super(context);
        this.context = context;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (Integer resolution : resolutions) {
            int name;
            switch (resolution) {
                case 1:
                    name = R.string.high_definition;
                    break;
                case 2:
                    name = R.string.super_definition;
                    break;
                default:
                    name = R.string.standard_definition;
                    break;
            }
            TextView item = new TextView(context);
            item.setText(name);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            // The code is stored on the row as its tag, so one onClick can serve every row.
            item.setTag(resolution);
            item.setOnClickListener(this);
            list.addView(item);
        }
        setContentView(list);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.player_resolution_select_width));
        // Measured at the exact popup width with unlimited height to get the list's natural
        // height; for an empty list that height is 0, and the popup falls back to WRAP_CONTENT.
        list.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setHeight(list.getMeasuredHeight() > 0 ? list.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // Focusable and outside-touchable, so the popup takes key input and a touch outside it
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        if (resolutionListener != null) {
            resolutionListener.onResolutionSelected((Integer) view.getTag());
        }
        // Dismissed even when no listener is set.
        dismiss();
    }

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(int resolution);
    }
}
