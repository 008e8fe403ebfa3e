/*
 * Card that shows one author comic: it inflates its layout, binds its child views, and fills
 * poster, title, praise count and category from an AuthorTask.AuthorComicInfo. Clicking the
 * content area opens that comic's details page. setAuthorComicInfo stores the info that
 * handleClick later reads, so clicks before any info is set do nothing. A ViewEventListener set
 * through setLinkageSrollListener can veto clicks by reporting itself intercepted.
 */
package com.fentera.comi.view.author;


import com.fentera.comi.Configs;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.category.CategoryColors;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.Intents;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.linkage.ViewEventListener;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.view.homepage.TrapeTextView;

public class AuthorFavorComicView extends RelativeLayout {

	@BindView(R.id.author_comic_poster) ComiImageView mImgPoster;
	@BindView(R.id.author_comic_txt_title) TextView mTxtTitle;
	@BindView(R.id.author_comic_category) TrapeTextView mCategory;
	@BindView(R.id.author_comic_praise_count) TextView mTxtPraiseCount;

	private AuthorTask.AuthorComicInfo comicInfo = null;

	// --------------- 以下用于视图联动 ---------------
	private ViewEventListener linkageListener = null;

	public AuthorFavorComicView(Context context) {
		super(context);
		initView(context);
	}

	public AuthorFavorComicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.author_favor_comic_view, this);
		// Must follow the inflate call, because binding looks up the child IDs among the views
		// just added to this layout.
		ButterKnife.bind(this);
	}

	public void setAuthorComicInfo(AuthorTask.AuthorComicInfo comicInfo) {
		this.comicInfo = comicInfo;
		// A null info is stored but leaves the current texts and poster as they were, and later
		// clicks are then ignored.
		if (this.comicInfo != null) {
			mImgPoster.setImageUrl(Configs.getImageUrl(this.comicInfo.comic_cover_url, 4));
			mTxtTitle.setText(this.comicInfo.comic_title);
			mTxtPraiseCount.setText(ConvertTool.formatCount(this.comicInfo.comic_praise_count));

			// 题材
			String category = ComiData.findTitle(this.comicInfo.category, true);
			// The badge is shown only when a title is found for the category, and its colour comes
			// from the same category value; otherwise it is removed from layout.
			if (!TextTool.isEmpty(category)) {
				mCategory.setText(category);
				mCategory.setColor(CategoryColors.getColor(this.comicInfo.category));
				mCategory.setVisibility(View.VISIBLE);
			} else {
				mCategory.setVisibility(View.GONE);
			}
		}
	}

	public void setLinkageSrollListener(ViewEventListener listener) {
		this.linkageListener = listener;
	}

	@OnClick(R.id.author_comic_content)
	public void handleClick(View view) {

		// Checked first, so an intercepting listener suppresses navigation even when info is
		// present.
		if (linkageListener != null && linkageListener.isIntercepted()) {
			return;
		}

		if (view == null || this.comicInfo == null) {
			return;
		}

		if (getContext() == null) {
			return;
		}

		switch (view.getId()) {
			case R.id.author_comic_content:
				Intents.Builder builder = new Intents.Builder(getContext(), DetailsPageActivity.class);
				builder.putComicId(this.comicInfo.comic_id);
				getContext().startActivity(
						builder.addStatInfo("authorpage", 0L, "作者主页").intent);
				break;
		}
	}
}
