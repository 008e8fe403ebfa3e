/*
 * Shows an image over a bold label for one recommended area and navigates to that area when the
 * image is clicked. The caller sets the public area field after construction, and until then
 * clicks do nothing.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;

public class ButtonView extends LinearLayout {

    @BindView(R.id.button_view_img)
    ImageView mImgMain;

    @BindView(R.id.button_view_txt)
    public TextView mTxtMain;

    public RecArea area;

    public ButtonView(Context context) {
        super(context);
        initView(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.button_view, this);
        ButterKnife.bind(this);
        // Fake bold is set on the label's paint only after binding, because mTxtMain is null
        // before then.
        mTxtMain.getPaint().setFakeBoldText(true);
    }

    @OnClick(R.id.button_view_img)
    public void handleClick(View v) {
        // A null area or view makes the click a no-op; the whole area, not one entry of it, is
        // passed to the navigator.
        if (v != null && area != null) {
            switch (v.getId()) {
                case R.id.button_view_img:
                    AreaContentNavigator.navigate(getContext(), area);
                    break;
            }
        }
    }

}
