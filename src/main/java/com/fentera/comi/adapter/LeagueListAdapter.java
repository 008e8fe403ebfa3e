/*
 * Lays out a RecyclerView with the league title at position 0, one row per entry of
 * league.ep_list, then the posts, then a loading footer that exists only while loading is set.
 * Title and episode rows share TextHolder, while post rows reuse PostAdapter.PostHolder with the
 * same post layout. Authors are looked up in users by ccid when a post is bound. The data methods
 * only change state, so refresh must be called to redraw, and clearData leaves the user map as it
 * was.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.task.business.LeagueTask;
import com.fentera.comi.ui.listener.AdapterItemListener;
import com.fentera.comi.view.base.ReleasableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a league (weekly contest) page: its title, one row an episode of the contest (a tap goes
 * to itemListener), one row a post of the league (a tap goes to postCallback), then a footer
 * while more posts load.
 */
public class LeagueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_EPISODE = 2;
    private static final int TYPE_POST = 3;
    private static final int TYPE_FOOTER = 4;

    private final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<ReleasableView> views = new ArrayList<>();
    public final List<ReleasableView> releasableItems = new ArrayList<>();
    public final List<PostInfo> posts = new ArrayList<>();
    /**
     * Ids of the posts in posts, so addPosts can drop posts repeated across pages.
     */
    public final Map<Long, PostInfo> postIdMap = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    public AdapterItemListener itemListener;
    public PostFragment.PostCallback postCallback;
    public LeagueTask.LeagueResult league;
    public int loadedCount;
    public int pendingScrollPosition = -1;
    private boolean loading;

    public LeagueListAdapter(Context context) {
        this.context = context;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void clearData() {
        league = null;
        posts.clear();
        postIdMap.clear();
    }

    public final void resetState() {
        loading = false;
        loadedCount = 0;
        pendingScrollPosition = -1;
    }

    /** Adds the posts not shown yet (at the end, or at the front); returns how many were added. */
    public final int addPosts(List<PostInfo> list, boolean atEnd) {
        int added = 0;
        if (list != null) {
            for (PostInfo post : list) {
                if (!postIdMap.containsKey(post.post_id)) {
                    postIdMap.put(post.post_id, post);
                    // When atEnd is true the post is appended; otherwise added doubles as the
                    // insert index, so new posts go to the front in their given order, e.g. [X]
                    // plus [A, B] gives [A, B, X]. In PostAdapter the flag has the opposite sense
                    // (atFront).
                    posts.add(atEnd ? posts.size() : added, post);
                    added++;
                }
            }
        }
        return added;
    }

    public final void addUsers(List<UserInfo> list) {
        if (list != null) {
            for (UserInfo user : list) {
                // A later user with the same ccid replaces the earlier one.
                users.put(user.ccid, user);
            }
        }
    }

    private int episodeCount() {
        return league == null || league.ep_list == null ? 0 : league.ep_list.size();
    }

    private int headerCount() {
        // One title row plus one row per episode; with no league this is 0, and the posts then
        // start at position 0.
        return league == null ? 0 : 1 + episodeCount();
    }

    @Override
    public int getItemCount() {
        // Example: a league with 3 episodes, 5 posts and loading set gives 1 + 3 + 5 + 1 = 10
        // rows, where positions 4 to 8 are posts and 9 is the footer.
        return headerCount() + posts.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return position == 0 ? TYPE_TITLE : TYPE_EPISODE;
        }
        // Past the header, indexes below posts.size() are posts, and the next one is the footer,
        // which only exists while loading.
        return position - headerCount() < posts.size() ? TYPE_POST : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_POST:
                return new PostAdapter.PostHolder(inflater.inflate(R.layout.list_item_new_rec_post, parent, false));
            case TYPE_FOOTER:
                return new LoadingHolder(inflater.inflate(R.layout.list_loading_view, parent, false));
            // The title and the episodes both use a plain full-width TextView.
            default: {
                TextView row = new TextView(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new TextHolder(row);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostAdapter.PostHolder) {
            // Subtracting the header rows gives the post index; with 3 episodes, position 4 maps
            // to posts.get(0).
            PostInfo post = posts.get(position - headerCount());
            ((PostAdapter.PostHolder) holder).bind(post, users.get(post.ccid), postCallback);
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).showLoading();
        } else if (holder instanceof TextHolder) {
            TextHolder text = (TextHolder) holder;
            if (position == 0) {
                // A TextHolder exists only when headerCount is above 0, so league is set here; the
                // title's item is league_info, which may be null.
                text.item = league.league_info;
                text.view.setText(league.league_info != null ? league.league_info.league_title : null);
            } else {
                // Episode rows start at position 1, so one is subtracted to get the episode index.
                LeagueTask.LeagueEpisode episode = league.ep_list.get(position - 1);
                text.item = episode;
                text.view.setText(episode.ep_title);
            }
        }
    }

    final class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView view;
        /**
         * What the row shows, passed to itemListener on a tap: league_info for the title, or a
         * LeagueEpisode for an episode row.
         */
        Object item;

        TextHolder(TextView view) {
            super(view);
            this.view = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(getAdapterPosition(), item);
            }
        }
    }
}
