package com.fentera.comi.view.reader;

/**
 * Gets taps on the catalog's hide row and on its episode rows.
 */
public interface EpisodeCatalogBaseAdapter$EpisodeCatalogListener {
    void onHideItemClick();
    void onEpisodeClick(long ep_id);
}
