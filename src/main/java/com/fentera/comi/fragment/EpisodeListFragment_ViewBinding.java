/*
 * ButterKnife binding for EpisodeListFragment: finds the notice row with its icon and text, the
 * episode recycler view and the empty-state layout in the inflated view, and assigns each to the
 * matching fragment field. Every lookup is required and type-checked.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class EpisodeListFragment_ViewBinding implements Unbinder {
    private EpisodeListFragment target;

    public EpisodeListFragment_ViewBinding(EpisodeListFragment target, View source) {
        this.target = target;

        // The notice row, icon and text are bound separately, so the fragment can change the row
        // and its contents independently.
        target.mLayoutNotice = Utils.findRequiredViewAsType(source, R.id.detailspage_item_notice, "field 'mLayoutNotice'", RelativeLayout.class);
        target.mImgNotice = Utils.findRequiredViewAsType(source, R.id.comic_notice_icon, "field 'mImgNotice'", ComiImageView.class);
        target.mTxtNotice = Utils.findRequiredViewAsType(source, R.id.comic_notice_txt, "field 'mTxtNotice'", TextView.class);
        target.mEpisodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.detailspage_episode_list, "field 'mEpisodeRecyclerView'", RecyclerView.class);
        // The empty-state view has to be a LinearLayout in the layout, or this cast check fails.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.detailspage_episode_empty, "field 'mEmptyView'", LinearLayout.class);
    }
}
