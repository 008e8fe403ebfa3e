/*
 * Shows a placeholder with an image and up to two lines of text, inflated from its layout into
 * itself and then bound in initView. Callers pick the texts by string resource id, with -1 hiding
 * a line, and the image by drawable resource id.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class EmptyView extends RelativeLayout {
    ImageView faceImage;
    TextView line1Text;
    TextView line2Text;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.comi_mecenter_empty_layout, this);
        // The layout has to be inflated into this view first, because inject looks the ids up
        // inside it.
        ButterKnife.inject(this);
    }

    /**
     * For example, setTexts(R.string.x, -1) shows line one and hides line two; any value other
     * than -1 is passed to setText as a resource id.
     */
    public final void setTexts(int line1, int line2) {
        if (line1 != -1) {
            line1Text.setText(line1);
            line1Text.setVisibility(View.VISIBLE);
        } else {
            line1Text.setVisibility(View.GONE);
        }

        if (line2 != -1) {
            line2Text.setText(line2);
            line2Text.setVisibility(View.VISIBLE);
        } else {
            line2Text.setVisibility(View.GONE);
        }
    }

    public void setImage(int res) {
        faceImage.setImageResource(res);
    }
}
