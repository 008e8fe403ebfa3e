/*
 * Lists a web comic's episodes four per row. The list has a hide row first, then ceil(n/4) rows,
 * then a blank filler row sized from the row count and the status bar height. episodes, listener
 * and statusBarHeight come from the base adapter. Each title view carries its EpisodeInfo as a
 * tag, and one click handler routes taps to the hide callback or to onEpisodeClick with the
 * episode id.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.EpisodeInfo;

/**
 * Catalog of a web comic in the reader: the hide row at position 0, then rows of four episode
 * titles (as on the details page of a web comic), then the blank filler row.
 */
public class WebEpisodeCatalogAdapter extends EpisodeCatalogBaseAdapter implements View.OnClickListener {
    private static final int EPISODES_PER_ROW = 4;
    private final Context context;

    public WebEpisodeCatalogAdapter(Context context) {
        this.context = context;
    }

    private int getRowCount() {
        // Rounds up. For example, 10 episodes give (10+3)/4 = 3 rows, and a null list gives 0, so
        // episode rows only exist when episodes is set.
        return episodes != null ? (episodes.size() + EPISODES_PER_ROW - 1) / EPISODES_PER_ROW : 0;
    }

    @Override
    public int getCount() {
        // The hide row and the blank row are always added; 10 episodes give 5 positions.
        return getRowCount() + 2;
    }

    @Override
    public Object getItem(int idx) {
        return null;
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == getCount() - 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup viewGroup) {
        switch (getItemViewType(idx)) {
            case 0: {
                LinearLayout row;
                // A recycled HideItemView is refused even if it is a LinearLayout, since only rows
                // built below hold the four title children.
                if (convertView instanceof LinearLayout && !(convertView instanceof EpisodeCatalogAdapter.HideItemView)) {
                    row = (LinearLayout) convertView;
                } else {
                    row = new LinearLayout(context);
                    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                    for (int i = 0; i < EPISODES_PER_ROW; i++) {
                        TextView title = new TextView(context);
                        title.setGravity(Gravity.CENTER);
                        title.setSingleLine(true);
                        title.setPadding(0, pad, 0, pad);
                        title.setOnClickListener(this);
                        // Equal weights give each of the four slots a quarter of the width.
                        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
                for (int i = 0; i < EPISODES_PER_ROW; i++) {
                    // Position 1 is the first episode row. For example, position 3 maps to indexes
                    // 8 to 11, and with 10 episodes slots 10 and 11 get null.
                    int index = (idx - 1) * EPISODES_PER_ROW + i;
                    EpisodeInfo episode = index < episodes.size() ? episodes.get(index) : null;
                    TextView title = (TextView) row.getChildAt(i);
                    // A null tag also clears an episode left from a recycled row, so a click on an
                    // empty slot does nothing.
                    title.setTag(episode);
                    title.setText(episode != null ? episode.ep_title : null);
                    // INVISIBLE rather than GONE keeps the empty slots' width, so a short last row
                    // stays aligned with the rows above.
                    title.setVisibility(episode != null ? View.VISIBLE : View.INVISIBLE);
                }
                return row;
            }
            case 1: {
                if (convertView instanceof EpisodeCatalogAdapter.HideItemView) {
                    return convertView;
                }
                View hideItemView = new EpisodeCatalogAdapter.HideItemView(context);
                hideItemView.setOnClickListener(this);
                return hideItemView;
            }
            default: {
                EpisodeCatalogBaseAdapter.BlankView blankView;
                if (convertView instanceof EpisodeCatalogBaseAdapter.BlankView) {
                    blankView = (EpisodeCatalogBaseAdapter.BlankView) convertView;
                } else {
                    blankView = new EpisodeCatalogBaseAdapter.BlankView(context);
                }
                blankView.setStatusBarHeight(statusBarHeight);
                // The height is the row count times the resource dimension, plus one pixel per
                // row. For example, 3 rows with a 100 px dimension give 303.
                blankView.setTotalItemHeight(getRowCount() * context.getResources().getDimensionPixelSize(2131165319) + getRowCount());
                return blankView;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The type is checked first because the hide row carries no EpisodeInfo tag.
            if (view instanceof EpisodeCatalogAdapter.HideItemView) {
                listener.onHideItemClick();
            } else if (view.getTag() instanceof EpisodeInfo) {
                listener.onEpisodeClick(((EpisodeInfo) view.getTag()).ep_id);
            }
        }
    }
}
