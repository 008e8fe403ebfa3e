/*
 * Inflates list_item_time_line into itself in the constructor, then ButterKnife.bind fills the
 * public view fields, which the adapter writes to directly; the view has no binding method of its
 * own.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * One row of the timeline list: poster, vertical status title, title, "up" icon, author,
 * description and praise count. TimeLineListAdapter fills it.
 */
public class TimeLineListItemView extends LinearLayout {
    public ComiImageView poster;
    public VerticalTextView verticalTitle;
    public TextView titleText;
    public ImageView upIcon;
    public TextView authorText;
    public TextView descText;
    public TextView praiseCountText;
    public View mainLayout;

    public TimeLineListItemView(Context context) {
        super(context);
        // Passing this as root attaches the layout's views under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.list_item_time_line, this);
        ButterKnife.bind(this);
    }
}
