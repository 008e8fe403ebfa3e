package com.fentera.comi.view.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fentera.comi.R;

import butterknife.ButterKnife;

/**
 * Header row that reports onHideItemClick when tapped.
 */
class EpisodeCatalogAdapter$HideItemView extends LinearLayout {
    public EpisodeCatalogAdapter$HideItemView(Context context) {
        super( context );

        LayoutInflater.from(context).inflate( R.layout.view_episode_catalog_hide, this );
        ButterKnife.a( this );
    }
}
