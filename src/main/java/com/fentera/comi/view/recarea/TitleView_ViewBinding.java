/*
 * Connects TitleView to its views when ButterKnife.bind runs in its constructor. The four text and
 * icon fields are filled by id, and clicks on the title layout are routed to handleClick. Lookups
 * fail with the given description if a required view is missing or of the wrong type.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class TitleView_ViewBinding implements Unbinder {
    private TitleView target;
    private View titleLayout;

    public TitleView_ViewBinding(final TitleView target, View source) {
        this.target = target;

        View view;
        target.mTxtMain = Utils.findRequiredViewAsType(source, R.id.rec_titleview_txt_main, "field 'mTxtMain'", TextView.class);
        target.mTxtSub = Utils.findRequiredViewAsType(source, R.id.rec_titleview_txt_sub, "field 'mTxtSub'", TextView.class);
        target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.rec_titleview_icon, "field 'mImgIcon'", ImageView.class);
        target.mTxtMore = Utils.findRequiredViewAsType(source, R.id.rec_titleview_more, "field 'mTxtMore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rec_titleview_layout, "method 'handleClick'");
        titleLayout = view;
        // The debouncing listener filters rapid repeat clicks before handleClick is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick();
            }
        });
    }
}
