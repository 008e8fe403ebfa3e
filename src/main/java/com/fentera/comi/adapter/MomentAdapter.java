/*
 * Collects pages of moments in items and indexes the posts, users and replies that came with them
 * in maps keyed by id. Each moment's row text is built at bind time from those maps, so a missing
 * post, user or reply simply leaves its part out. One footer follows the last moment, and its look
 * depends on footerState; the getLast* methods read ids from the last moment. Nothing here sends a
 * notification, so the caller must refresh after setData or setFooterState.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostMomentInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moments of the user's posts (replies, praises, picks), one text row each: who, what, and the
 * post's title; then a footer whose state is set by the page (0 more, 1 loading, 2 failed, 3 end).
 */
public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    public final List<PostMomentInfo> items = new ArrayList<>();
    private final Map<Long, PostInfo> posts = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<Long, PostReplyInfo> replies = new HashMap<>();
    public LoadMoreListener loadMoreListener;
    public int total;
    private int footerState;

    public MomentAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page of moments with the posts, users and replies they name. */
    public final void setData(List<PostInfo> postList, List<PostMomentInfo> momentList, List<UserInfo> userList, List<PostReplyInfo> replyList) {
        if (postList != null) {
            for (PostInfo post : postList) {
                // The maps are never cleared, so entries from earlier pages remain, and a repeated
                // id replaces the old entry.
                posts.put(post.post_id, post);
            }
        }
        if (userList != null) {
            for (UserInfo user : userList) {
                users.put(user.ccid, user);
            }
        }
        if (replyList != null) {
            for (PostReplyInfo reply : replyList) {
                replies.put(reply.reply_id, reply);
            }
        }
        if (momentList != null) {
            // Moments are appended as given, with no check for repeats.
            items.addAll(momentList);
        }
    }

    public final void setFooterState(int state) {
        footerState = state;
    }

    private PostMomentInfo last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public final long getLastPostId() {
        // Each getLast* method returns 0 when there are no moments.
        return last() == null ? 0 : last().post_id;
    }

    public final long getLastMomentId() {
        return last() == null ? 0 : last().idx;
    }

    public final long getLastUserId() {
        // ccid is stored as text and is parsed as a base-10 long; an empty ccid gives 0.
        return last() == null || TextTool.isEmpty(last().ccid) ? 0 : Long.parseLong(last().ccid);
    }

    public final long getLastReplyId() {
        return last() == null ? 0 : last().reply_id;
    }

    @Override
    public int getItemCount() {
        // There is no footer when there are no moments, so an empty list shows no rows at all;
        // otherwise one footer follows the moments.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LoadingHolder(LayoutInflater.from(context).inflate(R.layout.list_loading_view, parent, false));
        }
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the plain TextView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingHolder) {
            LoadingHolder footer = (LoadingHolder) holder;
            switch (footerState) {
                case 1:
                    footer.showLoading();
                    break;
                case 2:
                    footer.showRetry();
                    break;
                case 3:
                    footer.showEnd();
                    break;
                default:
                    footer.showLoadMore();
                    break;
            }
            // Wraps the adapter's listener for the footer, or gives the footer null when no
            // listener is set.
            footer.listener = loadMoreListener != null ? new LoadingHolder.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreListener.onLoadMore();
                }
            } : null;
            return;
        }
        PostMomentInfo moment = items.get(position);
        UserInfo user = users.get(moment.ccid);
        PostInfo post = posts.get(moment.post_id);
        PostReplyInfo reply = replies.get(moment.reply_id);
        StringBuilder text = new StringBuilder();
        // Example: nickname Ann and update_txt "replied" give "Ann replied"; when the user is
        // missing, the line starts with a space.
        text.append(user != null ? user.nickname : "").append(' ').append(moment.update_txt != null ? moment.update_txt : "");
        // The reply text is added on its own line, and only when it is not empty.
        if (reply != null && !TextTool.isEmpty(reply.getTextContent())) {
            text.append('\n').append(reply.getTextContent());
        }
        if (post != null) {
            // The post's title comes last, on its own line.
            text.append('\n').append(post.post_title);
        }
        ((TextView) holder.itemView).setText(text);
    }
}
