/*
 * Adapter for the episode catalog list. Position 0 is a hide row, positions 1 to n are episodes,
 * and the last position is a blank filler row. Each row type reuses convertView only when it has
 * the matching class. Clicks on hide or episode rows go to onClick, which forwards them to the
 * EpisodeCatalogListener as onHideItemClick or onEpisodeClick with the episode id.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.view.detailspage.EpisodeListItemView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.fentera.comi.R;
import butterknife.ButterKnife;

public class EpisodeCatalogAdapter extends EpisodeCatalogBaseAdapter implements View.OnClickListener {
    private Context context;

    public EpisodeCatalogAdapter(Context locContext) {
        this.context = locContext;
    }

    @Override
    public int getCount() {
        // Two rows are added for the hide and blank rows; with no episode list there are just
        // those two.
        return episodes != null ? episodes.size() + 2 : 2;
    }

    @Override
    public Object getItem(int idx) {
        // Positions shift down by one. Position 0, the last position, or any index out of range
        // returns null.
        return (episodes != null && idx - 1 >= 0 && idx - 1 < episodes.size()) ? episodes.get(idx - 1) : null;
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
        // With 5 episodes the count is 7: position 0 is type 1 (hide), positions 1 to 5 are type 0
        // (episode), and position 6 is type 2 (blank). With no episodes the positions are 0 (hide)
        // and 1 (blank).
        if ( position == 0 ) {
            return 1;
        } else if ( position == getCount() - 1 ) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup viewGroup) {
        View vw = null;
        switch ( getItemViewType( idx ) ) {
            case 0: {
                EpisodeListItemView poiItemView;
                // The click listener is attached only when a view is created, so recycled views do
                // not get it twice.
                if (convertView != null && convertView instanceof EpisodeListItemView) {
                    poiItemView = (EpisodeListItemView) convertView;
                } else {
                    poiItemView = new EpisodeListItemView(context, (byte) 0);
                    poiItemView.setOnClickListener(this);
                }
                // Row idx shows episode idx - 1.
                poiItemView.bind(episodes != null ? episodes.get( idx - 1 ) : null, null);
                vw = poiItemView;
            }
            break;
            case 1: {
                EpisodeCatalogAdapter.HideItemView hideItemView;
                if (convertView != null && convertView instanceof EpisodeCatalogAdapter.HideItemView) {
                    hideItemView = (EpisodeCatalogAdapter.HideItemView) convertView;
                } else {
                    hideItemView = new EpisodeCatalogAdapter.HideItemView( context );
                    hideItemView.setOnClickListener(this);
                }
                vw = hideItemView;
            }
            break;
            case 2: {
                EpisodeCatalogBaseAdapter.BlankView blankView;
                if (convertView != null && convertView instanceof EpisodeCatalogBaseAdapter.BlankView) {
                    blankView = (EpisodeCatalogBaseAdapter.BlankView) convertView;
                } else {
                    blankView = new EpisodeCatalogBaseAdapter.BlankView( context );
                }

                // The status bar height must be set before setTotalItemHeight, which reads it.
                blankView.setStatusBarHeight( statusBarHeight );
                // getCount() - 2 is the number of episodes, and each one adds the dimension's
                // pixel size plus one pixel. For example, 5 episodes and a 100px dimension give
                // 505.
                blankView.setTotalItemHeight( (getCount() - 2) * context.getResources().getDimensionPixelSize(2131165319) + getCount() - 2);
                vw = blankView;
            }
            break;
        }
        return vw;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no listener is set; other view classes are ignored too.
        if ( listener != null ) {
            if ( view instanceof EpisodeCatalogAdapter.HideItemView ) {
                listener.onHideItemClick();
            } else if ( view instanceof EpisodeListItemView ) {
                EpisodeListItemView poiItemView = (EpisodeListItemView) view;
                listener.onEpisodeClick( poiItemView.getEpId() );
            }
        }
    }


    /**
     * Header row inflated from view_episode_catalog_hide, with ButterKnife bound to it.
     */
    static class HideItemView extends LinearLayout {
        public HideItemView(Context context) {
            super( context );

            LayoutInflater.from(context).inflate( R.layout.view_episode_catalog_hide, this );
            ButterKnife.bind( this );
        }
    }
}
