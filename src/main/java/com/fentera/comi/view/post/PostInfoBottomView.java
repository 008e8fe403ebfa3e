/*
 * Shows the lower part of a post's detail page: the linked comic or anime, product and sale
 * details, reward users, and the comment header with its sort controls. The constructor inflates
 * the layout and binds the views, and then taps on five bound views all arrive in onClick. Reward
 * and buy taps go to a PostDetailListener, and a comic tap opens a detail screen from postInfo.
 * Sort taps change sortType, update the two sort layouts' selected state and label, report a stat
 * event and tell the listener, which reads the new order back through getSortType.
 */
package com.fentera.comi.view.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.AnimeActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.PostReplyAdapter;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.support.stat.UmengEventParams;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.task.business.PostReplyTask;
import com.fentera.comi.widget.UserAvatarView;

import java.util.List;

public class PostInfoBottomView extends LinearLayout {

    @BindView(R.id.post_detail_comic_title)
    public TextView mTvComicTitle;

    @BindView(R.id.post_detail_comic_subtitle)
    public TextView mTvComicSubtitle;

    @BindView(R.id.post_detail_time)
    public TextView mTvPostTime;

    @BindView(R.id.post_detail_comic_layout)
    public View mLayoutComic;

    @BindView(R.id.post_detail_product_info)
    public RelativeLayout mLayoutProduct;

    @BindView(R.id.post_detail_sold)
    public TextView mTxtSold;

    @BindView(R.id.post_detail_price)
    public TextView mTxtPrice;

    @BindView(R.id.post_detail_loading)
    public ImageView mImgLoading;

    @BindView(R.id.post_detail_btn_buy)
    public Button mBtnBuy;

    // 打赏列表
    @BindView(R.id.post_detail_layout_reward_users)
    public LinearLayout mLayoutRewardUsers;

    // 打赏金额
    @BindView(R.id.post_detail_tv_reward_price)
    public TextView mTvRewardPrice;

    // 打赏提示
    @BindView(R.id.post_detail_tv_reward_tip)
    public TextView mTvRewardTip;

    // 打赏按钮
    @BindView(R.id.post_detail_layout_rewardbtn)
    public View mLayoutRewardBtn;

    @BindView(R.id.post_detail_tv_reward_title)
    public TextView mTvRewardTitle;

    /**
     * Ten reward avatar slots, kept in the same order as the ids user1 to user10, so index 0 is
     * the first slot.
     */
    @BindViews(
            {
                    R.id.post_detail_reward_user1,
                    R.id.post_detail_reward_user2,
                    R.id.post_detail_reward_user3,
                    R.id.post_detail_reward_user4,
                    R.id.post_detail_reward_user5,
                    R.id.post_detail_reward_user6,
                    R.id.post_detail_reward_user7,
                    R.id.post_detail_reward_user8,
                    R.id.post_detail_reward_user9,
                    R.id.post_detail_reward_user10,
            }
    )
    public List<UserAvatarView> mAvatarViews;

    @BindView(R.id.layout_comment_header_gap)
    public View mLayoutCommentHeaderGap;

    @BindView(R.id.layout_comment_header)
    public ViewGroup mLayoutCommentHeader;

    @BindView(R.id.tv_reply_count)
    public TextView mTvReplyCount;

    @BindView(R.id.layout_comment_sort_default)
    ViewGroup mLayoutCommentSortDefault;

    @BindView(R.id.tv_comment_sort_default)
    TextView mTvCommentSortDefault;

    @BindView(R.id.layout_comment_sort_hot)
    ViewGroup mLayoutCommentSortHot;

    /**
     * The caller sets this before the comic layout is tapped; while it is null the comic tap does
     * nothing.
     */
    public PostInfo postInfo;
    /**
     * Only written through setCurrentTime; nothing in this class reads it.
     */
    public long currentTime;
    /**
     * May stay null: reward, buy and sort taps then still update local state but notify no one.
     */
    private PostReplyAdapter.PostDetailListener listener = null;
    /**
     * Holds one of the three PostReplyTask sort constants and starts at ascending time, matching
     * the default sort layout that the constructor marks selected.
     */
    private String sortType = PostReplyTask.PostReplyGetBody.SORT_TIME_ASC;

    public String getSortType() {
        return sortType;
    }

    public void setPostDetailListener(PostReplyAdapter.PostDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Kept so UserInfoClickListener can start activities from it.
     */
    Context           context;
    public PostInfoBottomView(Context context) {
        super(context);

        // Inflation must come before bind, because binding looks the ids up among the inflated
        // children and fails on any it cannot find.
        LayoutInflater.from(context).inflate(R.layout.post_detail_info_bottom_view, this);
        ButterKnife.bind(this);
        this.context = context;

        // Without this, neither sort layout would show as selected at start.
        mLayoutCommentSortDefault.setSelected(true);
    }

    @OnClick({
            R.id.layout_comment_sort_default,
            R.id.layout_comment_sort_hot,
            R.id.post_detail_comic_layout,
            R.id.post_detail_layout_rewardbtn,
            R.id.post_detail_btn_buy,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_detail_layout_rewardbtn:
                if (listener != null) {
                    listener.onRewardClick();
                }
                break;
            case R.id.post_detail_btn_buy:
                if (listener != null) {
                    listener.onBuyClick(this);
                }
                break;

            case R.id.post_detail_comic_layout:
                if (postInfo != null) {
                    // post_type must not be null, because a switch on a null String throws; any
                    // type other than anime is treated as a comic.
                    switch (postInfo.post_type) {
                        case "anime":
                            // An id of 0 means no target, so the tap is ignored; an anime is also
                            // ignored while anime is disabled in AppInfo.
                            if (postInfo.anime_id != 0 && AppInfo.isAnimeEnabled()) {
                                getContext().startActivity(new Intents.Builder(getContext(), AnimeActivity.class).setAnimeId(postInfo.anime_id, -1L).setSource("post_detail", "帖子详情").build());
                            }
                            break;
                        default:
                            // A comic id of 0 means there is no comic, so nothing opens.
                            if (postInfo.comic_id != 0) {
                                Intents.Builder builder = new Intents.Builder(getContext(), DetailsPageActivity.class);
                                builder.setComicId(postInfo.comic_id);
                                getContext().startActivity(builder.setSource("post_detail", "帖子详情").build());
                            }
                            break;
                    }
                }
                break;
            // Tapping the default layout cycles it: ascending time goes to descending, descending
            // goes back to ascending, and from the hot sort it returns to ascending and moves the
            // selection back. For example, starting at SORT_TIME_ASC, two taps give DESC and then
            // ASC again.
            case R.id.layout_comment_sort_default:
                UmengEventParams event = new UmengEventParams();
                if (PostReplyTask.PostReplyGetBody.SORT_TIME_ASC.equals (sortType)) {
                    sortType = PostReplyTask.PostReplyGetBody.SORT_TIME_DESC;
                    mTvCommentSortDefault.setText(R.string.post_comment_sort_default_desc);
                    // The descending case records its choice under sort_type, and the other two
                    // cases record theirs under click_pos_anime.
                    event.addParam("sort_type", "1 最新评论");
                } else if (PostReplyTask.PostReplyGetBody.SORT_TIME_DESC.equals (sortType)) {
                    sortType = PostReplyTask.PostReplyGetBody.SORT_TIME_ASC;
                    mTvCommentSortDefault.setText(R.string.post_comment_sort_default_asc);
                    event.addParam("click_pos_anime", "0 默认评论");
                } else if (PostReplyTask.PostReplyGetBody.SORT_PRAISE_COUNT.equals (sortType)) {
                    sortType = PostReplyTask.PostReplyGetBody.SORT_TIME_ASC;

                    mLayoutCommentSortHot.setSelected(false);
                    mLayoutCommentSortDefault.setSelected(true);
                    event.addParam("click_pos_anime", "0 默认评论");
                }

                // Reported even when sortType matched none of the three cases, in which case the
                // event carries no parameters.
                UmengStat.report("post_reply_sort_click", event.values);

                // The listener is told on every default tap, so the caller can reload replies
                // using getSortType().
                if (listener != null) {
                    listener.onSortTypeChanged(PostInfoBottomView.this);
                }
                break;
            case R.id.layout_comment_sort_hot:
                // A tap while replies are already sorted by praise count does nothing: no state
                // change, no report and no listener call.
                if (!PostReplyTask.PostReplyGetBody.SORT_PRAISE_COUNT.equals (sortType)) {
                    sortType = PostReplyTask.PostReplyGetBody.SORT_PRAISE_COUNT;
                    // The default label is reset to its ascending text so that a later default
                    // tap, which returns to SORT_TIME_ASC, shows the matching label.
                    mTvCommentSortDefault.setText(R.string.post_comment_sort_default_asc);

                    mLayoutCommentSortDefault.setSelected(false);
                    mLayoutCommentSortHot.setSelected(true);
                    UmengEventParams hotEvent = new UmengEventParams();
                    hotEvent.addParam("click_pos_anime", "2 最热评论");

                    UmengStat.report("post_reply_sort_click", hotEvent.values);

                    if (listener != null) {
                        listener.onSortTypeChanged(PostInfoBottomView.this);
                    }
                }
                break;
        }
    }

    /**
     * Puts the buy area back to its idle state: the button shown and enabled, and the loading
     * image cleared and hidden.
     */
    public final void resetBuyButton() {
        mBtnBuy.setVisibility(View.VISIBLE);
        mImgLoading.setImageDrawable(null);
        mImgLoading.setVisibility(View.GONE);

        mBtnBuy.setEnabled(true);
    }

    public void setCurrentTime(long time) {
        this.currentTime = time;
    }
}
