package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class ComicNoticeView extends RelativeLayout {

    public ImageView imgIcon;

    public TextView txtNotice;

    public ComicNoticeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached under this view before the required lookups run.
        LayoutInflater.from(context).inflate(R.layout.comic_details_notice, this);
        ButterKnife.inject(this);
    }
}
