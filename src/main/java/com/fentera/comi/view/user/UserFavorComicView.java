/*
 * Shows one favorited comic on a user's page: its poster, title and formatted praise count, plus a
 * favor button. The button's state depends on whether ComiAccount reports the comic as favored.
 * Tapping the content area opens the comic's details page unless a linked scroll is in progress.
 * Taps do nothing until setUserComicInfo has supplied non-null info.
 */
package com.fentera.comi.view.user;


import com.fentera.comi.Configs;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.widget.ComiImageView;

/**
 * 收藏的漫画
 */
public class UserFavorComicView extends RelativeLayout {
    private UserHomePageTask.UserComicInfo comicInfo = null;
    /** 联动监听器 */
    private LinkageScrollListener linkageListener = null;

    @BindView(R.id.user_comic_poster)
    ComiImageView mImgPoster;
    @BindView(R.id.user_comic_txt_title)
    TextView      mTxtTitle;
    @BindView(R.id.user_comic_praise_count)
    TextView      mTxtPraiseCount;
    @BindView(R.id.btn_favor)
    Button        mBtnFavor;

    public UserFavorComicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_favor_comic_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.user_comic_content)
    public void handleClick(View view) {
        // Taps made while a linked scroll is running are treated as part of the scroll and
        // dropped.
        if (linkageListener != null && linkageListener.isScrolling()) return;
        if (view == null || comicInfo == null || getContext() == null) return;

        int id = view.getId();
        if (id == R.id.user_comic_content) {
            Context context = getContext();
            Intents.Builder builder = new Intents.Builder(getContext(), DetailsPageActivity.class);
            builder.setComicId(comicInfo.comic_id);
            context.startActivity(builder.setStatInfo("userpage", "用户主页").build());
        }
    }

    /** 设置联动监听器 */
    public void setLinkageSrollListener(LinkageScrollListener l) {
        linkageListener = l;
    }

    /** 设置漫画信息 */
    public void setUserComicInfo(final UserHomePageTask.UserComicInfo info) {
        comicInfo = info;
        if (comicInfo != null) {
            // The cover URL goes through Configs.getImageUrl with argument 4 before the image is
            // loaded.
            mImgPoster.loadImage(Configs.getImageUrl(info.comic_cover_url, 4), null);

            mTxtTitle.setText(info.comic_title);
            mTxtPraiseCount.setText(ConvertTool.formatCount(info.comic_praise_count));
        }
        // With null info, the texts and button state from a previous call stay as they were.
        if (comicInfo == null) return;

        // For a favored comic, the button is disabled, shows the cancel text and has no listener.
        // Otherwise the button is enabled and adds the favorite when clicked.
        if (ComiAccount.isComicFavored(info.comic_id)) {
            mBtnFavor.setText(R.string.read_btn_favor_cancel);
            mBtnFavor.setEnabled(false);
            mBtnFavor.setOnClickListener(null);
        } else {
            mBtnFavor.setText(R.string.read_btn_favor);
            mBtnFavor.setEnabled(true);
            mBtnFavor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // comicInfo is read at click time, so a later setUserComicInfo changes which
                    // comic this button adds.
                    if (comicInfo == null) return;
                    FavorTask.addFavor(1, comicInfo.comic_id, 0L, "bookmark_page", null);
                }
            });
        }
    }
}
