/*
 * Builds the extended comic info block, a LinearLayout holding a left and a right area, by
 * inflating its layout into itself and binding the six public fields.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class ComicInfoExtItemView extends LinearLayout {

    public LinearLayout layoutLeftArea;

    public TextView txtLeftTitle;

    public TextView txtLeftDese;

    public LinearLayout layoutRightArea;

    public TextView txtRightTitle;

    public TextView txtRightDese;

    public ComicInfoExtItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comic_details_info_ext, this);
        // Runs after inflate because the required lookups need the inflated children.
        ButterKnife.inject(this);
    }
}
