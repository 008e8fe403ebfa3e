/*
 * Wraps an episode-list header inside a given root view. It shows the newest episode's title and
 * update date, toggles a sort direction, and reports both actions to an optional listener. The
 * caller must set the activity field for the comment check in handleClick to take effect.
 * setEpisode fills the texts and supplies the episode that a title tap reports.
 */
package com.fentera.comi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.model.EpisodeInfo;

public class WebEplistHeader {

    TextView title;
    TextView sortButton;
    TextView updateTime;

    private Context context = null;
    public Activity activity = null;
    private EpisodeInfo episode = null;
    private boolean sorted = false;

    public WebEplistHeader(Context context, View root) {
        this.context = context;
        ButterKnife.inject(this, root);
    }

    public final void handleClick(View view) {
        boolean commentShowing = false;
        // Taps are ignored while a DetailsPageActivity reports its comment view showing; with any
        // other activity, or none, the check is skipped.
        if (activity instanceof DetailsPageActivity) {
            DetailsPageActivity detailsPageActivity = (DetailsPageActivity) activity;
            commentShowing = detailsPageActivity.isCommentShowing();
        }

        if (commentShowing) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_newest_ep: {
                if (listener != null) {
                    // Reports whatever setEpisode last stored, which can be null.
                    listener.onEpisodeSelected(episode);
                }
                break;
            }
            case R.id.tv_eplist_sort: {
                // sorted starts false, so the first tap makes it true, shows the asc label with
                // the desc arrow, and reports true to the listener.
                sorted = !sorted;
                if(sorted){
			        sortButton.setText(R.string.detailpage_eplist_sort_asc);
			        
			        Drawable drawable = context.getResources().getDrawable(R.drawable.order_arrow_desc);
				    // setCompoundDrawables draws with the drawable's existing bounds, so the
				    // bounds are set to its minimum size first, or the arrow would not show.
				    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					sortButton.setCompoundDrawables(drawable,null, null, null);
	
			    }else{
				    sortButton.setText(R.string.detailpage_eplist_sort_desc);
	
				    Drawable drawable = context.getResources().getDrawable(R.drawable.order_arrow_asc);
				    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				    sortButton.setCompoundDrawables(drawable, null, null, null);
                }
                if (listener != null) {
                    listener.onSortChanged(sorted);
                }
                break;
            }
        }
    }

    public final void setEpisode(EpisodeInfo episode) {
        this.episode = episode;
        // A null episode is stored, but the previous texts stay on screen.
        if (null == this.episode) {
            return;
        }

        this.title.setText(this.episode.ep_title);
        this.updateTime.setText(context.getResources().getString(R.string.detailpage_eplist_update, this.episode.update_date));
    }
    
    public WebEplistHeader.WebeplistHeaderListener listener;

    public static interface WebeplistHeaderListener
    {
    public abstract void onEpisodeSelected(EpisodeInfo episode);

    public abstract void onSortChanged(boolean sorted);
    }
}
