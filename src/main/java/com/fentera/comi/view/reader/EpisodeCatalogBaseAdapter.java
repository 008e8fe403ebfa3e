/*
 * Shared state and helpers for episode catalog adapters: the episode list, the status bar height
 * and the click listener. applyBookmarks attaches bookmarks to matching episodes in place.
 * BlankView is a screen-wide filler whose height fills the part of the screen left below the
 * action bar, padding and list rows.
 */
package com.fentera.comi.view.reader;

import android.widget.BaseAdapter;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeInfo;

import java.util.List;
import android.content.Context;
import android.view.View;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.DeviceInfo;

public abstract class EpisodeCatalogBaseAdapter extends BaseAdapter {
    protected int                           statusBarHeight;
    /**
     * The list reference is stored as passed, so applyBookmarks modifies the caller's EpisodeInfo
     * objects.
     */
    protected List<EpisodeInfo>             episodes = null;
    protected EpisodeCatalogBaseAdapter.EpisodeCatalogListener        listener;

    public final void setStatusBarHeight(int height) { statusBarHeight = height; }

    public final void setListener(EpisodeCatalogBaseAdapter.EpisodeCatalogListener listener) {
        this.listener = listener;
    }

    public final void setEpisodes(List<EpisodeInfo> episodes) {
        this.episodes = episodes;
    }

    /**
     * Each bookmark is checked against every episode, and a match needs both the episode id and
     * the comic id. A later bookmark for the same episode overwrites an earlier one. Episodes with
     * no match keep their current mBookmark, and a null list does nothing.
     */
    public final void applyBookmarks( List<Bookmark> list ) {
        if ( list != null && episodes!= null ) {
            for ( Bookmark item : list ) {
                for ( EpisodeInfo epinfo : episodes ) {
                    if ( epinfo.ep_id == item.mEPID && epinfo.comic_id ==  item.mComicID ) {
                        epinfo.mBookmark = item;
                    }
                }
            }
        }
    }

    public static class BlankView extends View {
        int             statusBarHeight;
        int             blankHeight = 0;
        public BlankView(Context context) {
            super( context );
            this.setBackgroundColor( this.getResources().getColor( R.color.comi_main_color ) );
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the specs: the width is always the screen width and the height is
            // blankHeight.
            setMeasuredDimension( DeviceInfo.getScreenWidth(), blankHeight );
        }

        public void setStatusBarHeight( int statusBarHeight ) {
            this.statusBarHeight = statusBarHeight;
        }

        public void setTotalItemHeight(int totalItemHeight) {
            // Remaining height is screen height minus status bar, action bar height, twice the
            // top/bottom padding and the rows' height. For example, 1920 - 60 - 112 - 2*16 - 505
            // gives 1211.
            int result = DeviceInfo.getScreenHeight() - statusBarHeight -
                    getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) -
                    getContext().getResources().getDimensionPixelSize(R.dimen.episode_list_item_padding_top_bottom) * 2 -
                    totalItemHeight;
            // A result of zero or less keeps the previous blankHeight, which starts at 0.
            if ( result > 0 ) {
                blankHeight = result;
            }
        }
    }

    /**
     * Receives the catalog's row clicks: the hide row and episode rows with their episode id.
     */
    public static interface EpisodeCatalogListener {
        void onHideItemClick();
        void onEpisodeClick(long ep_id);
    }
}
