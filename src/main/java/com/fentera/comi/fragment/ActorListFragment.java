/*
 * Shows actors in a two-column vertical grid and opens an actor's home page on tap. setActors
 * replaces the list behind the grid and redraws it, and each view holder reads from that list by
 * position. A scroll listener recomputes mAtTop and mAtBottom after every scroll, and
 * isRefreshEnabled uses mAtTop, so refresh is allowed only when the grid is at its top or empty.
 * Both flags start true, so refresh is allowed before any scrolling happens.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.ActorInfo;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiImageView;

import java.util.ArrayList;
import java.util.List;

public class ActorListFragment extends BaseFragment implements Refreshable {

    /**
     * Number of columns in the grid.
     */
    private static final int VIEW_TYPE_HORIZON_NUMS = 2;

    private static final int ACTOR_VIEW_TYPE = 1;

    /**
     * 演员适配器
     */
    private final class ActorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mActors.size();
        }

        @Override
        public int getItemViewType(int position) {
            return ACTOR_VIEW_TYPE;
        }

        /**
         * getItemViewType only ever returns ACTOR_VIEW_TYPE, so every holder created here is an
         * ActorViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ACTOR_VIEW_TYPE) {
                holder = new ActorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_actor, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ActorViewHolder) {
                ((ActorViewHolder)holder).bind(position);
            }
        }
    }

    private final class ActorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ComiImageView mAvatarView = null;
        TextView mNickView = null;
        TextView mRoleView = null;
        ActorInfo mActor = null;

        public ActorViewHolder(View view) {
            super(view);
            mAvatarView = (ComiImageView)ButterKnife.findById(view, R.id.actor_avatar);
            mNickView = (TextView)ButterKnife.findById(view, R.id.actor_nick);
            mRoleView = (TextView)ButterKnife.findById(view, R.id.actor_role);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // An out-of-range position sets mActor to null and leaves the views showing whatever
            // they last displayed.
            mActor = position >= 0 && position < mActors.size() ? mActors.get(position) : null;
            if (mActor != null) {
                mAvatarView.load(Configs.getImageUrl(mActor.actor_avatar, 4), null);
                mNickView.setText(mActor.actor_nick);
                mRoleView.setText(mActor.actor_role);
            }
        }

        @Override
        public void onClick(View view) {
            // Opens the user home page for the bound actor, passing an empty string when the
            // nickname is null.
            getActivity().startActivity(
                    new Intents.Builder(getActivity(), UserHomePageActivity.class)
                            .withUserId(mActor.actor_id, mActor.actor_nick != null ? mActor.actor_nick : "", 2)
                            .withExtra("高能", "高能")
                            .build());
        }
    }

    public static ActorListFragment newInstance() {
        ActorListFragment fragment = new ActorListFragment();
        return fragment;
    }

    @BindView(R.id.detailspage_actor_list)
    RecyclerView    mRecyclerView;

    private final List<ActorInfo>  mActors = new ArrayList<>();

    private boolean                 mAtTop = true;
    private boolean                 mAtBottom = true;
    private RecyclerView.LayoutManager mLayoutManager = null;

    private final ActorAdapter  mAdapter = new ActorAdapter();
    public LinkageScrollListener mLoadListener = null;

    // RecyclerView的滚动事件侦听器，更新是否滚动到顶部和底部的标志变量
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int newState) {
            // Both flags are cleared first and set again below only when their own test passes, so
            // during a scroll between the ends both stay false.
            mAtTop = false;
            mAtBottom = false;

            if (mLayoutManager != null &&  mRecyclerView != null) {
                int begin = 0;
                int end = 0;

                // GridLayoutManager extends LinearLayoutManager, so the grid branch must be tested
                // first. Any other manager leaves begin and end at 0.
                if (mLayoutManager instanceof GridLayoutManager) {
                    begin = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                    end = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof LinearLayoutManager) {
                    begin = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                    end = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                }

                if (begin == 0 && mRecyclerView != null) {
                    View child = mLayoutManager.findViewByPosition(begin);
                    if (child != null) {
                        int childTop = child.getTop();
                        int recyclerTop = mRecyclerView.getTop();
                        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // The top is reached when item 0's top edge is at or below the list's top
                        // plus its margin and top padding, and the list itself sits at the top of
                        // its parent (getTop is 0).
                        if (param != null && childTop >= (recyclerTop + param.topMargin + mRecyclerView.getPaddingTop()) && recyclerTop == 0) {
                            mAtTop = true;
                        }
                    }
                }
                // The bottom is reached when the last adapter item is visible and its bottom edge
                // does not pass below the list's bottom.
                if (end == mAdapter.getItemCount() - 1 && mRecyclerView != null) {
                    View child = mLayoutManager.findViewByPosition(end);
                    if (child != null) {
                        int childBottom = child.getBottom();
                        int recyclerBottom = mRecyclerView.getBottom();
                        mAtBottom = childBottom <= (recyclerBottom);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_actor_list, container, false);
        ButterKnife.bind(this, rootView);

        // 列表布局
        mLayoutManager = new GridLayoutManager(container.getContext(), VIEW_TYPE_HORIZON_NUMS, LinearLayoutManager.VERTICAL, false);

        // Removes the side padding, keeps the top padding and takes the bottom padding from a
        // dimension resource.
        mRecyclerView.setPadding(0, mRecyclerView.getPaddingTop(), 0, this.getResources().getDimensionPixelSize(R.dimen.comic_episode_bottom_padding));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Removing the listener before adding it keeps a single registration if this view is
        // created again with the same listener.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    protected void onVisibilityChanged(int visible) {
        super.onVisibilityChanged(visible);

        // Rebinds all rows whenever the inherited mIsVisible flag is set after a visibility
        // change.
        if (mIsVisible) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setActors(List<ActorInfo> actors) {
        // Clears the list before copying, so null or empty input empties the grid.
        mActors.clear();

        if (actors != null && actors.size() > 0) {
            mActors.addAll(actors);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Allows refresh at the top, or whenever there are no actors, since then there is nothing
        // to scroll.
        return mAtTop || mAdapter.getItemCount() == 0;
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
