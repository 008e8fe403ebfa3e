/*
 * Header row for a recommendation area. Callers fill the public text and icon views and assign
 * area, and a click on the layout navigates to that area.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;

public class TitleView extends RelativeLayout {

    @BindView(R.id.rec_titleview_txt_main)
    public TextView  mTxtMain;
    @BindView(R.id.rec_titleview_txt_sub)
    public TextView  mTxtSub;
    @BindView(R.id.rec_titleview_icon)
    public ImageView mImgIcon;
    @BindView(R.id.rec_titleview_more)
    public TextView  mTxtMore;

    /**
     * Set directly by callers; while it is null, clicks do nothing.
     */
    public RecArea   area = null;

    public TitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rec_titleview_layout)
    public void handleClick() {
        // Clicks are also ignored while the area is marked not clickable.
        if (area != null && area.mClickAble) {
            area.getAreaAction();
            AreaContentNavigator.navigate(getContext(), area);
        }
    }
}
