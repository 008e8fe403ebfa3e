package com.fentera.comi.fragment;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.adapter.WebEpisodeListAdapter;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.view.WebEplistHeader;

/**
 * Handles web-header events: opening the selected episode in the reader and changing the sort
 * order.
 */
class EpisodeListFragment$2 implements WebEplistHeader.WebeplistHeaderListener
{
    final EpisodeListFragment fragment;

    EpisodeListFragment$2(EpisodeListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onEpisodeSelected(EpisodeInfo episode)
    {
        if (fragment.webAdapter != null)
        {
            WebEpisodeListAdapter adapter = fragment.webAdapter;
            if (episode != null)
            {
                // With a host activity the reader starts for a result with request code 0;
                // otherwise it starts from the adapter's context without a result.
                if (adapter.activity != null)
                {
                    adapter.activity.startActivityForResult(new Intents.Builder(adapter.activity, CoolReaderActivity.class)
                            .setComicEpisode(episode.comic_id, episode.ep_id, "detailspage_item")
                            .setStatInfo(0L, "\u8be6\u60c5\u9875\u5355\u8bdd\u5217\u8868\u9879")
                            .setEpisodeIds(adapter.edIdList).intent, 0);
                }
                else
                {
                    adapter.mContext.startActivity(new Intents.Builder(adapter.mContext, CoolReaderActivity.class)
                            .setComicEpisode(episode.comic_id, episode.ep_id, "detailspage_item")
                            .setStatInfo(0L, "\u8be6\u60c5\u9875\u5355\u8bdd\u5217\u8868\u9879")
                            .setEpisodeIds(adapter.edIdList).intent);
                }
            }
        }
    }

    @Override
    public final void onSortChanged(boolean desc)
    {
        if (fragment.webAdapter != null)
        {
            // desc maps to sort mode 1 and ascending to 0.
            fragment.webAdapter.setSortMode(desc ? 1 : 0);
            fragment.refreshList();
        }
    }
}
