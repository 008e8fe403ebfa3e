/*
 * Adapts a caller-filled list of BriefComiItem entries to a ranked list. Position 0 is a tall
 * padding row, positions 1 to n show items[0] to items[n - 1], and position n + 1 is a short
 * padding row. The caller sets context and items directly and calls notifyDataSetChanged itself;
 * setHasMore refreshes the list only when the flag changes.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.RankListItemView;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<BriefComiItem> items;
    public boolean hasMore = true;
    public long latestId = 0;

    /**
     * Shifts past the top padding row: position 1 returns items[0], while position 0, position n +
     * 1 or a null list gives null.
     */
    public final BriefComiItem getBriefItem(int position) {
        if (items != null && position > 0 && position <= items.size()) {
            return items.get(position - 1);
        } else {
            return null;
        }
    }

    /**
     * Triggers a refresh only when the value actually changes.
     */
    public final void setHasMore(boolean hasMore) {
        if (hasMore != this.hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        // Items plus the two padding rows, so 5 items give 7 rows; a null list gives 0 rows.
        if (items != null) {
            return items.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getBriefItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for item rows, 2 for the top row at position 0, and 1 for the bottom row at n +
        // 1.
        if (items != null && position > 0 && position <= items.size()) {
            return 0;
        } else if (position == 0){
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                RankListItemView itemView;
                // A convert view is reused only when it is of the right class; any other view is
                // replaced rather than cast.
                if (view instanceof RankListItemView) {
                    itemView = (RankListItemView) view;
                } else {
                    itemView = new RankListItemView(context);
                    view = itemView;
                }

                BriefComiItem briefComiItem = getBriefItem(position);
                if (briefComiItem != null) {
                    String iconUrl = Configs.getImageUrl(briefComiItem.mIconKey, 3);
                    itemView.poster.loadImage(iconUrl);
                    itemView.titleView.setText(briefComiItem.mTitle);
                    itemView.descView.setText(briefComiItem.mDescribe);

                    String authorTemplate = itemView.getResources().getString(R.string.t_author);
                    itemView.authorView.setText(String.format(authorTemplate, briefComiItem.mAuthor));

                    // Only the first three positions carry a rank badge; it is hidden on every
                    // other row because a recycled view may still show one.
                    if (position == 1) {
                        itemView.topNumView.setImageResource(R.drawable.rank_one);
                        itemView.topNumView.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        itemView.topNumView.setImageResource(R.drawable.rank_three);
                        itemView.topNumView.setVisibility(View.VISIBLE);
                    } else if (position == 3) {
                        itemView.topNumView.setImageResource(R.drawable.rank_two);
                        itemView.topNumView.setVisibility(View.VISIBLE);
                    } else {
                        itemView.topNumView.setVisibility(View.GONE);
                    }
                }
                break;

            case 1:
                ListItemPlaceHolder holder;
                if (view instanceof ListItemPlaceHolder) {
                    holder = (ListItemPlaceHolder) view;
                } else {
                    holder = new ListItemPlaceHolder(context);
                    view = holder;
                }
                // Bottom padding row: card background and m_30 height. Both padding rows use the
                // same class, so each bind sets these again.
                holder.setBackgroundRes(R.drawable.card_bg_color);
                holder.setHeightDimens(R.dimen.m_30);
                break;

            case 2:
                ListItemPlaceHolder footerHolder;
                if (view instanceof ListItemPlaceHolder) {
                    footerHolder = (ListItemPlaceHolder) view;
                } else {
                    footerHolder = new ListItemPlaceHolder(context);
                    view = footerHolder;
                }
                // Top row at position 0: list_item_bg color and m_64 height.
                footerHolder.setBackgroundCol(R.color.list_item_bg);
                footerHolder.setHeightDimens(R.dimen.m_64);
                break;

            default:
                break;
        }

        return view;
    }
}
