/*
 * Shows the posts in order, looking up each author in users by ccid at bind time, and ends the
 * list with a footer whose look depends on loading, loadError and hasMore. addPosts uses postMap
 * to drop repeats, and the data and flag setters only change state, so the caller redraws with
 * refresh. When posts is empty, the list is a single empty-view row, or nothing at all while
 * loading. PostHolder is public and static, so LeagueListAdapter shows the same row.
 */
package com.fentera.comi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.holder.BaseRecHolder;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.view.linkage.LinkageScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a post list: one row a post (title, text, images, author), then a footer that loads the
 * next page; with no posts and nothing loading, one empty row. A tap on a post opens it through
 * postCallback.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POST = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_EMPTY = 3;

    /**
     * Passed to the empty view together with emptyCallback.
     */
    public final String listType;
    public final String sortField;
    public final String keyword;
    public String tabKey;
    public String title;
    public LoadingHolder.LoadMoreListener loadMoreListener;
    public LinkageScrollListener linkageListener;
    public PostFragment.PostCallback postCallback;
    public EmptyViewHolder.EmptyViewCallback emptyCallback;
    public long authId;
    /**
     * When above 0, this height is given to the empty row so it can fill the list.
     */
    public int listHeight;
    public int offset;
    /** As PostFragment sets it from PostTask's empty-page flag: true once a page came back empty. */
    public boolean hasMore;
    public boolean loading;
    public boolean loadError;
    public final List<PostInfo> posts = new ArrayList<>();
    /**
     * Ids of the posts in posts, so a post already added from an earlier page is not added again.
     */
    public final Map<Long, PostInfo> postMap = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();

    public PostAdapter(String listType, String sortField, String keyword) {
        this.listType = listType;
        this.sortField = sortField;
        this.keyword = keyword;
    }

    public final boolean isEmpty() {
        return posts.isEmpty();
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void clear() {
        posts.clear();
        // users is kept, so authors loaded earlier stay known.
        postMap.clear();
    }

    /** Id of the last post shown, 0 when there is none. */
    public final long getLastId() {
        return posts.isEmpty() ? 0 : posts.get(posts.size() - 1).post_id;
    }

    /** Adds the posts not shown yet, at the front or at the end; returns how many were added. */
    public final int addPosts(List<PostInfo> list, boolean atFront) {
        int added = 0;
        if (list != null) {
            for (PostInfo post : list) {
                if (!postMap.containsKey(post.post_id)) {
                    postMap.put(post.post_id, post);
                    // When atFront is true, added is the insert index, so new posts go to the
                    // front in their given order: [X] plus [A, B] gives [A, B, X]. When false,
                    // posts are appended.
                    posts.add(atFront ? added : posts.size(), post);
                    added++;
                }
            }
        }
        return added;
    }

    public final void addUsers(List<UserInfo> list) {
        if (list != null) {
            for (UserInfo user : list) {
                users.put(user.ccid, user);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (posts.isEmpty()) {
            // With no posts, the empty row shows unless a load is running, in which case the list
            // is blank.
            return loading ? 0 : 1;
        }
        // With posts there is always a footer, even when nothing is loading, so 3 posts give 4
        // rows.
        return posts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (posts.isEmpty()) {
            // With no posts every position is the empty row, and getItemCount keeps that to at
            // most one row.
            return TYPE_EMPTY;
        }
        return position < posts.size() ? TYPE_POST : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_POST:
                return new PostHolder(inflater.inflate(R.layout.list_item_new_rec_post, parent, false));
            case TYPE_FOOTER:
                return new LoadingHolder(inflater.inflate(R.layout.list_loading_view, parent, false));
            default:
                return new EmptyViewHolder(inflater.inflate(R.layout.empty_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostHolder) {
            PostInfo post = posts.get(position);
            ((PostHolder) holder).bind(post, users.get(post.ccid), postCallback);
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder footer = (LoadingHolder) holder;
            // The first true flag wins, in the order loading, loadError, hasMore; for example,
            // with loading and loadError both true, the footer still shows loading.
            if (loading) {
                footer.showLoading();
            } else if (loadError) {
                footer.showRetry();
            } else if (hasMore) {
                // A true hasMore shows the end state, as the field's meaning above implies.
                footer.showEnd();
            } else {
                footer.showLoadMore();
            }
            // Set on every bind, so a recycled footer picks up the current listener.
            footer.loadMoreListener = loadMoreListener;
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder empty = (EmptyViewHolder) holder;
            empty.setMessage(R.string.empty_post_line_1, -1);
            empty.setCallback(emptyCallback, listType);
            // A height of 0 or less leaves the empty view at its layout height.
            if (listHeight > 0) {
                empty.setHeight(listHeight);
            }
        }
    }

    /**
     * A post row (the league page's too); a tap hands the post to the callback given at bind.
     */
    public static final class PostHolder extends BaseRecHolder {
        /**
         * Replaced on every bind, so a recycled holder uses the callback of the post it shows now.
         */
        private PostFragment.PostCallback postCallback;

        public PostHolder(View view) {
            super(view, null);
        }

        @Override
        protected void bindViews() {
            mTitleView = (android.widget.TextView) itemView.findViewById(R.id.new_rec_post_title);
            mContentView = (android.widget.TextView) itemView.findViewById(R.id.new_rec_post_content);
            mImageLayout = itemView.findViewById(R.id.new_rec_post_img_layout);
            mImageLeft = (com.fentera.comi.widget.ComiImageView) itemView.findViewById(R.id.new_rec_post_img_left);
            mImageMiddle = (com.fentera.comi.widget.ComiImageView) itemView.findViewById(R.id.new_rec_post_img_middle);
            mImageRight = (com.fentera.comi.widget.ComiImageView) itemView.findViewById(R.id.new_rec_post_img_right);
            mPostLayout = itemView.findViewById(R.id.new_rec_post_layout);
            // Only the post layout takes taps, and they go to this holder's onClick.
            mPostLayout.setOnClickListener(this);
        }

        /**
         * The callback, post and author are stored before bindText and bindImages run.
         */
        public void bind(PostInfo post, UserInfo author, PostFragment.PostCallback callback) {
            postCallback = callback;
            mPostInfo = post;
            mAuthor = author;
            bindText();
            bindImages();
        }

        @Override
        public void onClick(View view) {
            // Needs both a callback and a bound post; the author may be null when its user was
            // never added.
            if (postCallback != null && mPostInfo != null) {
                postCallback.onPostClicked(mPostInfo, mAuthor);
            }
        }
    }
}
