/*
 * Builds the basic comic info block by inflating its layout into this RelativeLayout, then binding
 * the avatar, author and intro fields through the generated injector.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;

public class ComicInfoBaseItemView extends RelativeLayout {

    public ImageView imgAvatar;

    public TextView txtAuthor;

    public TextView txtIntro;

    public ComicInfoBaseItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comic_details_info_base, this);
        // Must follow the inflate call, since the required lookups search the children it adds.
        ButterKnife.inject(this);
    }
}
