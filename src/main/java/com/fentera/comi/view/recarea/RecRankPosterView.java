/*
 * Lays out one rank entry of a recommendation area as a horizontal row: a poster, a one-pixel
 * divider, and an info column with the content's rank, title and subtitle. A tap on the info
 * column goes through the poster's own click handling, so both parts open the same content. The
 * host must assign posterItem, divider and infoItem before adding them, because addView picks each
 * child's layout by comparing it with those fields.
 */
package com.fentera.comi.view.recarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.RecArea;

/**
 * A rank row: the poster of the area's first content, a divider, and that content's rank, title
 * and texts; topRank marks the number one.
 */
public class RecRankPosterView extends RecRowView {
    public boolean topRank = false;
    public PosterItem posterItem;
    public InfoItem infoItem;
    public View divider;

    public RecRankPosterView(Context context) {
        super(context);
    }

    @Override
    public void addView(View child) {
        // Matched by identity, so divider must already hold this view; otherwise the child gets a
        // weighted share like any other.
        if (child == divider) {
            super.addView(child, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With zero width and weights, the width left after the divider splits 1 to 2: 301px
            // gives the poster 100px and the info column 200px.
            super.addView(child, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, child == posterItem ? 1 : 2));
        }
    }

    public class PosterItem extends ContentItem {
        public PosterItem(Context context) {
            super(context, 1.33f);
        }
    }

    public class InfoItem extends LinearLayout implements View.OnClickListener {
        final TextView rankView;
        final TextView titleView;
        final TextView textView;
        RecArea.AreaContent content;

        public InfoItem(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            setPadding(pad, 0, 0, 0);
            rankView = new TextView(context);
            rankView.setTextSize(20);
            addView(rankView);
            titleView = new TextView(context);
            titleView.setTextSize(16);
            addView(titleView);
            textView = new TextView(context);
            textView.setTextSize(12);
            addView(textView);
            setOnClickListener(this);
        }

        public void bind(RecArea.AreaContent content) {
            this.content = content;
            rankView.setText(content != null ? "No." + content.mIndex : null);
            // topRank is read only here, so it has to be set before bind for the number-one colour
            // to show.
            rankView.setTextColor(topRank ? 0xFFE53935 : 0xFF757575);
            titleView.setText(content != null ? content.mTitle : null);
            textView.setText(content != null ? content.mSubtitle : null);
        }

        @Override
        public void onClick(View view) {
            // With nothing bound the tap is ignored; otherwise the poster takes this content
            // first, so its click opens what this row shows.
            if (content != null) {
                posterItem.content = content;
                posterItem.onClick(posterItem);
            }
        }
    }
}
