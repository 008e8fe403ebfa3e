/*
 * Shows one search result row and handles two clicks. Tapping the row opens the result's content
 * and logs an analytics tag; tapping the favor button adds the comic or anime to favorites. The
 * caller sets content and isEmptyResult before clicks arrive, and while content is null, clicks do
 * nothing. The type string of content chooses both the analytics tag and the favor call.
 */
package com.fentera.comi.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.SearchTask;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.widget.ComiImageView;

/**
 * 搜索结果列表项
 */

public class SearchResultView extends RelativeLayout {
    /**
     * Set by the caller; both click paths read its type and its IDs.
     */
    public SearchTask.SearchResultContent content = null;

    /** 是否是对空结果页的推荐 */
    public boolean isEmptyResult;

    @BindView(R.id.search_list_item_poster)
    public ComiImageView mImgPoster;
    @BindView(R.id.search_list_item_title)
    public TextView      mTxtTitle;
    @BindView(R.id.search_list_item_author)
    public TextView      mTxtAuthor;
    @BindView(R.id.search_list_item_desc)
    public TextView      mTxtDesc;
    @BindView(R.id.search_list_item_btn_favor)
    public Button        mBtnFavor;
    @BindView(R.id.search_list_item_img_play)
    public ImageView     mImgPlay;

    public SearchResultView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_comic_view, this);

        ButterKnife.bind(this);
    }

    @OnClick({R.id.search_list_item_btn_favor, R.id.search_list_item_layout})
    public void handleClick(View view) {
        if (content == null || view == null) return;

        int id = view.getId();
        if (id == R.id.search_list_item_layout) {// 点击直接打开
            AreaContentNavigator.navigate(getContext(), content, new StatInfo("searchpage", "搜索结果"));

            // 统计处理
            if (!TextTool.isEmpty(content.type)) {
                String tag;
                // Types comic and anime log the plain result tag, and recommend and
                // anime_recommend pick one of two tags by isEmptyResult. Any other type returns
                // without logging, although navigation has already happened.
                switch (content.type) {
                    case "comic":
                    case "anime":
                        tag = "搜索结果";
                        break;
                    case "recommend":
                    case "anime_recommend":
                        tag = isEmptyResult ? "空结果时的推荐" : "非空结果时的推荐";
                        break;
                    default:
                        return;
                }

                Analytics.onSearchResultClick(tag);
            }
        } else if (id == R.id.search_list_item_btn_favor) {// 点击收藏
            if (!TextTool.isEmpty(content.type)) {
                // comic and recommend call addFavor with 1, the comic ID and 0L; anime and
                // anime_recommend call it with 2, the anime ID and -1L; any other type adds
                // nothing.
                switch (content.type) {
                    case "comic":
                    case "recommend":
                        FavorTask.addFavor(1, content.getComicID(), 0L, "search_page", null);
                        break;
                    case "anime":
                    case "anime_recommend":
                        FavorTask.addFavor(2, content.getAnimeID(), -1L, "search_page", null);
                        break;
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //-- Override ViewGroup
    //----------------------------------------------------------------------------------------------
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    public int measuredWidthCache = 0;
    public int cachedHeight = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change invalidates the cached height, so it is zeroed before the superclass
        // handles the change.
        cachedHeight = 0;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
