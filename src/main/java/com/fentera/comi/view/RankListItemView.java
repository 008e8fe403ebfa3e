/*
 * Builds one rank-list row. The constructor inflates the row's layout into this RelativeLayout,
 * then has ButterKnife fill the public fields, so callers can set poster, rank image, title,
 * author and description directly.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RankListItemView extends RelativeLayout {
    private static final String TAG = RankListItemView.class.getSimpleName();
    public ImageView topNumView;
    public TextView titleView;
    public TextView authorView;
    public TextView descView;
    public ComiBasicImageView poster;

    public RankListItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(2130903128, this);

        // Must follow inflate, because the injector looks the children up inside this view.
        ButterKnife.inject(this);
    }
}
