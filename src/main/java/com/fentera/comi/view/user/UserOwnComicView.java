/*
 * Shows one comic created by the user: poster, title, description and formatted praise count.
 * Tapping the content area opens the comic's details page. Taps are ignored while the linked
 * scroll listener reports scrolling, or before setUserComicInfo has supplied non-null info. Unlike
 * the favorited-comic row, this row has no favor button.
 */
package com.fentera.comi.view.user;


import com.fentera.comi.Configs;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.Intents;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.widget.ComiImageView;

/**
 * 用户创作的漫画
 */
public class UserOwnComicView extends RelativeLayout {
    private UserHomePageTask.UserComicInfo comicInfo = null;
    /** 联动监听器 */
    private LinkageScrollListener linkageListener = null;

    @BindView(R.id.user_comic_poster)
    ComiImageView mImgPoster;
    @BindView(R.id.user_comic_txt_title)
    TextView      mTxtTitle;
    @BindView(R.id.author_comic_txt_desc)
    TextView      mTxtDesc;
    @BindView(R.id.user_comic_praise_count)
    TextView      mTxtPraiseCount;

    public UserOwnComicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_own_comic_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.user_comic_content)
    public void handleClick(View view) {
        // A tap that comes during a linked scroll is not taken as a click.
        if (linkageListener != null && linkageListener.isScrolling()) return;
        if (view == null || comicInfo == null || getContext() == null) return;

        int id = view.getId();
        if (id == R.id.user_comic_content) {
            Context context = getContext();
            Intents.Builder builder = new Intents.Builder(getContext(), DetailsPageActivity.class);
            builder.setComicId(comicInfo.comic_id);
            // The details page receives the comic ID and a stat source of userpage.
            context.startActivity(builder.setStatInfo("userpage", "用户主页").build());
        }
    }

    /** 设置联动监听器 */
    public void setLinkageSrollListener(LinkageScrollListener l) {
        linkageListener = l;
    }

    /** 设置漫画信息 */
    public void setUserComicInfo(final UserHomePageTask.UserComicInfo cover) {
        comicInfo = cover;
        // Null info only clears the stored reference: the views keep what they showed before, and
        // taps stop doing anything.
        if (comicInfo != null) {
            mImgPoster.loadImage(Configs.getImageUrl(cover.comic_cover_url, 4), null);

            mTxtTitle.setText(cover.comic_title);
            mTxtDesc.setText(cover.comic_desc);
            mTxtPraiseCount.setText(ConvertTool.formatCount(cover.comic_praise_count));
        }
    }
}
