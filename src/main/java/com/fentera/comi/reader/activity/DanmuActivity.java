/*
 * Shows the danmaku comments of one episode in a list, with like toggling and a jump to each
 * commenter's page. onCreate reads the source and episode ids from the intent, wires the views and
 * calls loadComments, which submits a CommentTask with this activity as its listener.
 * onCommentsResult swaps the list the adapter reads and shows exactly one of the loading, error,
 * empty or list views. The retry button returns to the loading view and repeats the same request.
 */
package com.fentera.comi.reader.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.BaseActivity;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PraiseAnimEvent;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.ReaderModule;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.UserAvatarView;

import java.util.ArrayList;
import java.util.List;

public class DanmuActivity extends BaseActivity implements CommentTask.CommentListener {

    private RecyclerView recyclerView;
    private DanmuAdapter adapter;

    private LoadingView loadingView;
    private ErrorView errorView;
    private EmptyView emptyView;

    private ComiTitleBar titleBar;

    /**
     * Backing list for DanmuAdapter; it is replaced, not copied, when results arrive, and starts
     * empty so the list has no rows before loading.
     */
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();

    private long episodeId;
    private long sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danmu);

        sourceId = Intents.getSourceId(getIntent());
        episodeId = Intents.getEpisodeId(getIntent());

        titleBar = (ComiTitleBar) findViewById(R.id.activity_danmu_titlebar);
        recyclerView = (RecyclerView) findViewById(R.id.activity_danmu_recyclerview);
        errorView = (ErrorView) findViewById(R.id.activity_danmu_errorview);
        loadingView = (LoadingView) findViewById(R.id.activity_danmu_loadingview);
        emptyView = (EmptyView) findViewById(R.id.activity_danmu_emptyview);

        titleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                DanmuActivity.this.finish();
            }
        };
        errorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                // Restores the loading state before resending, so only the loading view is visible
                // while the new request runs.
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadComments();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DanmuAdapter();
        recyclerView.setAdapter(adapter);

        loadComments();
    }


    private void loadComments() {
        // Only the "danmaku" type is requested, for the current source, episode and user; the task
        // runs on ComiTaskExecutor.
        CommentTask task = new CommentTask(2);
        task.listener = this;
        List<String> types = new ArrayList<String>();
        types.add("danmaku");
        task.load(sourceId, episodeId, types, UserManager.getUserId());
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    public final void onCommentsResult(int code, List<CommentInfo> list) {
        // Any code other than 499 is treated as a failure and shows only the error view; the list
        // argument is not looked at in that case.
        if (code != 499) {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            return;
        }

        // A null list with code 499 shows the empty view with its two tip lines; an empty but
        // non-null list takes the path below and shows a list with no rows instead.
        if (list == null) {
            emptyView.setTips(R.string.empty_search_line_1, R.string.empty_search_line_2);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            return;
        }

        // The adapter reads this field directly, so the new list takes effect for every later
        // count and bind.
        comments = list;
        adapter.a.a();

        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Not used by this screen; only onCommentsResult changes its state.
     */
    @Override
    public final void onCommentsLoaded(int code, List<CommentInfo> list) {

    }

    /**
     * Binds rows straight from the outer comments field, one row per comment, each with a freshly
     * inflated item_danmu view.
     */
    private final class DanmuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemCount() {
            return comments.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DanmuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_danmu, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final CommentInfo comment = comments.get(i);
            final DanmuViewHolder holder = (DanmuViewHolder) viewHolder;
            holder.avatarView.setAvatarWithBorder(comment.avatar, comment.icon, 0);
            holder.userNameText.setText(comment.nickname);
            holder.userLevelText.setText(String.valueOf(comment.level));
            // A comment_praise of 1 is the liked state; any other value shows the unliked icon.
            holder.praiseImage.setImageResource(comment.comment_praise == 1 ? R.drawable.selector_btn_praise : R.drawable.selector_btn_praise_no);
            holder.praiseCountText.setText(String.valueOf(comment.comment_praise_count));
            holder.contentText.setText(comment.comment_txt);
            // The current time is passed in seconds (milliseconds divided by 1000) alongside
            // comment_time for formatting.
            holder.timeText.setText(ConvertTool.formatTime(System.currentTimeMillis() / 1000, comment.comment_time));
            // Listeners are set again on every bind and capture this row's comment, so a recycled
            // holder acts on the comment it currently shows.
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ccid must hold a decimal number, since Long.parseLong throws otherwise;
                    // nothing opens when ReaderModule.delegate is null.
                    long userId = Long.parseLong(comment.ccid);
                    if (ReaderModule.delegate != null) {
                        ReaderModule.delegate.openUserPage(DanmuActivity.this, userId, comment.nickname);
                    }
                }
            });
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the like: a liked comment sends action 2 and drops to state 2 with
                    // the count one lower, while any other state sends action 1, becomes 1 and
                    // gains one. For example, a liked comment at 5 goes to 4, and a second tap
                    // sends 1 and returns it to 5. The model changes right after the call, without
                    // waiting for any result.
                    if (comment.comment_praise == 1) {
                        PraiseTask.praiseComment(comment.comment_id, 2, UserManager.getUserId(), UserManager.getSessionKey(), UserManager.getSessionToken(), "DanmuActivity");
                        comment.comment_praise = 2;
                        comment.comment_praise_count--;
                    } else {
                        PraiseTask.praiseComment(comment.comment_id, 1, UserManager.getUserId(), UserManager.getSessionKey(), UserManager.getSessionToken(), "DanmuActivity");
                        comment.comment_praise = 1;
                        comment.comment_praise_count++;
                        if (holder.praiseImage != null) {
                            // Only liking posts a PraiseAnimEvent, tagged with this screen as its
                            // source and carrying the like icon's on-screen x and y as filled in
                            // by getLocationOnScreen.
                            PraiseAnimEvent event = new PraiseAnimEvent();
                            event.location = new int[2];
                            event.source = "DanmuActivity";
                            holder.praiseImage.getLocationOnScreen(event.location);
                            EventCenter.post(event);
                        }
                    }

                    // Refreshes just this row's views from the updated model instead of rebinding;
                    // the count here goes through ConvertTool.formatCount.
                    holder.praiseCountText.setText(ConvertTool.formatCount(comment.comment_praise_count));
                    holder.praiseImage.setImageResource(comment.comment_praise == 1 ? R.drawable.selector_btn_praise : R.drawable.selector_btn_praise_no);
                }
            });
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated item.
     */
    private final static class DanmuViewHolder extends RecyclerView.ViewHolder {

        UserAvatarView avatarView;
        ViewGroup userLayout;
        TextView userNameText;
        TextView userLevelText;
        ViewGroup praiseLayout;
        ImageView praiseImage;
        TextView praiseCountText;
        TextView contentText;
        TextView timeText;

        public DanmuViewHolder(View itemView) {
            super(itemView);

            avatarView = (UserAvatarView) itemView.findViewById(R.id.danmu_avatar);
            userLayout = (ViewGroup) itemView.findViewById(R.id.layout_danmu_user);
            userNameText = (TextView) itemView.findViewById(R.id.danmu_user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.danmu_user_level);
            praiseLayout = (ViewGroup) itemView.findViewById(R.id.layout_danmu_praise);
            praiseImage = (ImageView) itemView.findViewById(R.id.danmu_praise_img);
            praiseCountText = (TextView) itemView.findViewById(R.id.danmu_praise_txt);
            contentText = (TextView) itemView.findViewById(R.id.danmu_txt);
            timeText = (TextView) itemView.findViewById(R.id.danmu_time);
        }
    }
}
