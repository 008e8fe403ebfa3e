/*
 * Shows the author row and the praise control at the top of a post's detail page. The constructor
 * inflates the layout and binds its views. A tap on the praise area toggles the post's praise
 * through PraiseTask and changes the flag and count on userInfo; updatePraise then redraws the
 * count and icon and posts a PraiseEvent. Taps on the author's name, avatar, identity, level or
 * vip badge open that author's home page.
 */
package com.fentera.comi.view.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.widget.UserAvatarView;

public class PostInfoHeaderView extends RelativeLayout {
    @BindView(R.id.post_detail_author_title)
    public TextView        mTvAuthorName;

    @BindView(R.id.post_detail_praise)
    public TextView        mTvPraiseCount;

    @BindView(R.id.post_detail_avatar)
    public UserAvatarView  mAvatarView;

    @BindView(R.id.post_detail_praise_img)
    ImageView mIvPraise;

    @BindView(R.id.post_detail_iv_identity)
    public ImageView       mIvIdentity;

    @BindView(R.id.post_detail_author_level)
    public TextView        mTvLevel;

    @BindView(R.id.post_detail_author_vip)
    public ImageView       mIvVip;

    /**
     * A PostInfo that supplies post_id, the praise flag and count, and the author's ccid.
     */
    public PostInfo userInfo;
    /**
     * Optional; only its nickname is read, and an empty string is used when it is null.
     */
    public UserInfo authorInfo;
    private Context context;
    public PostInfoHeaderView(Context context) {
        super(context);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.post_detail_info_header_view, this);
        ButterKnife.bind(this);
    }

    @OnClick({
            R.id.layout_post_detail_praise,
            R.id.post_detail_author_title,
            R.id.post_detail_avatar,
            R.id.post_detail_iv_identity,
            R.id.post_detail_author_level,
            R.id.post_detail_author_vip,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_post_detail_praise:
                // Ignored while no post is set or the post id is 0.
                if (userInfo != null && userInfo.post_id != 0) {
                    // A praise value of 1 means praised, so the tap withdraws it and sets 2; any
                    // other value counts as not praised. For example, praise 1 with count 10
                    // becomes praise 2 with count 9, and another tap gives praise 1 with count 10.
                    if (userInfo.praise == 1) {
                        PraiseTask.dislikePost(userInfo.post_id, ComiAccount.getCcid(), ComiAccount.getToken(), ComiAccount.getTokenType(), "PostInfoHeaderView");
                        userInfo.praise = 2;
                        userInfo.praise_count = userInfo.praise_count - 1;
                    } else {
                        PraiseTask.praisePost(userInfo.post_id, ComiAccount.getCcid(), ComiAccount.getToken(), ComiAccount.getTokenType(), "PostInfoHeaderView");
                        userInfo.praise = 1;
                        userInfo.praise_count = userInfo.praise_count + 1;
                    }

                    // The redraw uses the locally changed values rather than anything returned by
                    // PraiseTask.
                    updatePraise();
                }
                break;

            case R.id.post_detail_author_title:
            case R.id.post_detail_avatar:
            case R.id.post_detail_iv_identity:
            case R.id.post_detail_author_level:
            case R.id.post_detail_author_vip:

                // userInfo must be set and its ccid must be a decimal long string, or this throws.
                context.startActivity(
                        new Intents.Builder(context, UserHomePageActivity.class)
                                .setUser(Long.parseLong(this.userInfo.ccid), this.authorInfo != null? this.authorInfo.nickname:"", 0)
                                .setSource("帖子详情", "帖子详情")
                                .build());


                break;

        }

    }

    public final void updatePraise() {
        if (userInfo != null) {
            PraiseEvent praiseEvent = new PraiseEvent();

            mTvPraiseCount.setText(ConvertTool.formatCount(userInfo.praise_count));

            // Any value other than 1 draws the not-praised icon.
            if (userInfo.praise != 1) {
                mIvPraise.setImageResource(R.drawable.selector_btn_praise_no);
                praiseEvent.isPraised = false;
            } else {
                mIvPraise.setImageResource(R.drawable.selector_btn_praise);
                praiseEvent.isPraised = true;
            }

            praiseEvent.praiseCount = userInfo.praise_count;

            // Posted on every call, carrying the flag and count just drawn.
            EventCenter.post(praiseEvent);
        }
    }

}
