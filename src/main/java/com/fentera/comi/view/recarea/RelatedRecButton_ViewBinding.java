/*
 * Connects RelatedRecButton to its views when ButterKnife.bind runs in the button's constructor.
 * The text and icon fields are filled by id, and clicks on the button layout are routed to
 * handleClick. Each required lookup fails with the given description if the view is missing or of
 * the wrong type.
 */
package com.fentera.comi.view.recarea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class RelatedRecButton_ViewBinding implements Unbinder {
    private RelatedRecButton target;
    private View buttonLayout;

    public RelatedRecButton_ViewBinding(final RelatedRecButton target, View source) {
        this.target = target;

        View view;
        target.mTxtRelatedRec = Utils.findRequiredViewAsType(source, R.id.related_rec_change_txt, "field 'mTxtRelatedRec'", TextView.class);
        target.mImgRelatedRec = Utils.findRequiredViewAsType(source, R.id.related_rec_change_img, "field 'mImgRelatedRec'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.related_rec_button_layout, "method 'handleClick'");
        buttonLayout = view;
        // The debouncing listener filters rapid repeat clicks before handleClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick();
            }
        });
    }
}
