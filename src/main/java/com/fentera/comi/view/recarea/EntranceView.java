/*
 * Shows one area's contents as a row of equal-width entrances, each a 40dp icon over a 12sp title.
 * setData rebuilds the row on each call. Every entrance keeps its content as a tag, and a click
 * passes that content to AreaContentNavigator with no stat info.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.Configs;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.widget.ComiImageView;

import java.util.List;

/**
 * A row of entrances: an icon over a title for each content of the area; a click opens it.
 */
public class EntranceView extends LinearLayout implements View.OnClickListener {

    public EntranceView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(List<RecArea.AreaContent> contents) {
        // Old entrances are always dropped first, so a null list leaves an empty row.
        removeAllViews();
        if (contents == null) {
            return;
        }
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        for (RecArea.AreaContent content : contents) {
            LinearLayout entrance = new LinearLayout(getContext());
            entrance.setOrientation(VERTICAL);
            entrance.setGravity(Gravity.CENTER_HORIZONTAL);
            ComiImageView icon = new ComiImageView(getContext());
            icon.loadImage(Configs.getImageUrl(content.mPoster, 4));
            entrance.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(content.mTitle);
            title.setTextSize(12);
            entrance.addView(title);
            entrance.setTag(content);
            entrance.setOnClickListener(this);
            // Weight 1 with zero width splits the row evenly. For example, 4 contents get a
            // quarter each.
            addView(entrance, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the entrances have this listener, and each got its content as a tag in setData, so
        // the cast holds.
        AreaContentNavigator.navigate(getContext(), (RecArea.AreaContent) view.getTag(), null);
    }
}
