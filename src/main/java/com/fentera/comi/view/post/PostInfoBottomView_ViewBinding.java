/*
 * Connects a PostInfoBottomView to the views under a source view. The constructor looks up every
 * annotated id, casts each view to its field's type and stores it in the target, and puts a
 * debounced click listener on the five views that route to target.onClick. The clickable views are
 * also kept in their own fields so that unbind can detach their listeners. unbind nulls every view
 * field on the target and removes those listeners; it may run only once, because a second call
 * throws.
 */
package com.fentera.comi.view.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.UserAvatarView;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class PostInfoBottomView_ViewBinding implements Unbinder {
    private PostInfoBottomView target;
    /**
     * The five clickable views, held only so unbind can remove the listeners set on them.
     */
    private View comicLayoutView;
    private View buyButtonView;
    private View rewardButtonView;
    private View sortDefaultView;
    private View sortHotView;

    public PostInfoBottomView_ViewBinding(PostInfoBottomView target, View source) {
        this.target = target;

        // Reused for each clickable lookup, which needs both the raw View for its listener and the
        // cast value for the field.
        View view;
        // findRequiredViewAsType throws with the given description if the id is absent or the view
        // is not of the named class, so a layout lacking any of these ids fails here rather than
        // later.
        target.mTvComicTitle = Utils.findRequiredViewAsType(source, R.id.post_detail_comic_title, "field 'mTvComicTitle'", TextView.class);

        target.mTvComicSubtitle = Utils.findRequiredViewAsType(source, R.id.post_detail_comic_subtitle, "field 'mTvComicSubtitle'", TextView.class);

        target.mTvPostTime = Utils.findRequiredViewAsType(source, R.id.post_detail_time, "field 'mTvPostTime'", TextView.class);

        // The comic layout is a plain View field, so no cast is needed, and the same View receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.post_detail_comic_layout, "field 'mLayoutComic' and method 'onClick'");
        target.mLayoutComic = view;
        comicLayoutView = view;
        // DebouncingOnClickListener drops a click that comes right after one it has just handled,
        // then calls doClick; every clickable id goes to the same onClick, which switches on the
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mLayoutProduct = Utils.findRequiredViewAsType(source, R.id.post_detail_product_info, "field 'mLayoutProduct'", RelativeLayout.class);

        target.mTxtSold = Utils.findRequiredViewAsType(source, R.id.post_detail_sold, "field 'mTxtSold'", TextView.class);

        target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.post_detail_price, "field 'mTxtPrice'", TextView.class);

        target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.post_detail_loading, "field 'mImgLoading'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.post_detail_btn_buy, "field 'mBtnBuy' and method 'onClick'");
        // castView throws if the view is not a Button.
        target.mBtnBuy = Utils.castView(view, R.id.post_detail_btn_buy, "field 'mBtnBuy'", Button.class);
        buyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mLayoutRewardUsers = Utils.findRequiredViewAsType(source, R.id.post_detail_layout_reward_users, "field 'mLayoutRewardUsers'", LinearLayout.class);

        target.mTvRewardPrice = Utils.findRequiredViewAsType(source, R.id.post_detail_tv_reward_price, "field 'mTvRewardPrice'", TextView.class);

        target.mTvRewardTip = Utils.findRequiredViewAsType(source, R.id.post_detail_tv_reward_tip, "field 'mTvRewardTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.post_detail_layout_rewardbtn, "field 'mLayoutRewardBtn' and method 'onClick'");
        target.mLayoutRewardBtn = view;
        rewardButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTvRewardTitle = Utils.findRequiredViewAsType(source, R.id.post_detail_tv_reward_title, "field 'mTvRewardTitle'", TextView.class);

        // Bound without a type check because the field is a plain View.
        target.mLayoutCommentHeaderGap = Utils.findRequiredView(source, R.id.layout_comment_header_gap, "field 'mLayoutCommentHeaderGap'");

        target.mLayoutCommentHeader = Utils.findRequiredViewAsType(source, R.id.layout_comment_header, "field 'mLayoutCommentHeader'", ViewGroup.class);

        target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);

        // The sort layouts get their listeners here; their selected state is set afterwards by the
        // view's own constructor.
        view = Utils.findRequiredView(source, R.id.layout_comment_sort_default, "field 'mLayoutCommentSortDefault' and method 'onClick'");
        target.mLayoutCommentSortDefault = Utils.castView(view, R.id.layout_comment_sort_default, "field 'mLayoutCommentSortDefault'", ViewGroup.class);
        sortDefaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTvCommentSortDefault = Utils.findRequiredViewAsType(source, R.id.tv_comment_sort_default, "field 'mTvCommentSortDefault'", TextView.class);

        view = Utils.findRequiredView(source, R.id.layout_comment_sort_hot, "field 'mLayoutCommentSortHot' and method 'onClick'");
        target.mLayoutCommentSortHot = Utils.castView(view, R.id.layout_comment_sort_hot, "field 'mLayoutCommentSortHot'", ViewGroup.class);
        sortHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // All ten avatar slots must exist; Utils.listOf keeps them in array order, user1 first, so
        // index i holds slot i+1.
        target.mAvatarViews = Utils.listOf(new UserAvatarView[]{Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user1, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user2, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user3, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user4, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user5, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user6, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user7, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user8, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user9, "field 'mAvatarViews'", UserAvatarView.class), Utils.findRequiredViewAsType(source, R.id.post_detail_reward_user10, "field 'mAvatarViews'", UserAvatarView.class)});
    }

    @Override
    public void unbind() {
        PostInfoBottomView target = this.target;
        // Clearing this.target first makes a repeat call hit the null check and throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        // Nulling the fields drops the target's references to its views; any later use of them
        // through the target throws NullPointerException.
        target.mTvComicTitle = null;
        target.mTvComicSubtitle = null;
        target.mTvPostTime = null;
        target.mLayoutComic = null;
        target.mLayoutProduct = null;
        target.mTxtSold = null;
        target.mTxtPrice = null;
        target.mImgLoading = null;
        target.mBtnBuy = null;
        target.mLayoutRewardUsers = null;
        target.mTvRewardPrice = null;
        target.mTvRewardTip = null;
        target.mLayoutRewardBtn = null;
        target.mTvRewardTitle = null;
        target.mLayoutCommentHeaderGap = null;
        target.mLayoutCommentHeader = null;
        target.mTvReplyCount = null;
        target.mLayoutCommentSortDefault = null;
        target.mTvCommentSortDefault = null;
        target.mLayoutCommentSortHot = null;
        target.mAvatarViews = null;
        // Each listener is removed before its holder field is cleared; the listeners refer to the
        // target, so removing them also lets the views drop that reference.
        comicLayoutView.setOnClickListener(null);
        comicLayoutView = null;
        buyButtonView.setOnClickListener(null);
        buyButtonView = null;
        rewardButtonView.setOnClickListener(null);
        rewardButtonView = null;
        sortDefaultView.setOnClickListener(null);
        sortDefaultView = null;
        sortHotView.setOnClickListener(null);
        sortHotView = null;
    }
}
