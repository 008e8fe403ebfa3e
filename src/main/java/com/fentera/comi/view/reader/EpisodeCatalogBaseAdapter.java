package com.fentera.comi.view.reader;

import android.widget.BaseAdapter;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeInfo;

import java.util.List;

public abstract class EpisodeCatalogBaseAdapter extends BaseAdapter {
    protected int                           statusBarHeight;
    protected List<EpisodeInfo>             episodes = null;
    protected EpisodeCatalogBaseAdapter$EpisodeCatalogListener        listener;

    public final void setStatusBarHeight(int height) { statusBarHeight = height; }

    public final void setListener(EpisodeCatalogBaseAdapter$EpisodeCatalogListener listener) {
        this.listener = listener;
    }

    public final void setEpisodes(List<EpisodeInfo> episodes) {
        this.episodes = episodes;
    }

    /**
     * Links each bookmark to every episode with the same ep_id and comic_id; a later match
     * replaces an earlier one.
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
}
