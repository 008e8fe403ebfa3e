/*
 * Card that shows one author comic with poster, title, update text, description, praise count and
 * category from an AuthorTask.AuthorComicInfo. Clicking its content area opens DetailsPageActivity
 * for that comic. The info passed to setAuthorComicInfo is kept so handleClick can read comic_id
 * later; until then clicks are ignored. A ViewEventListener given through setLinkageSrollListener
 * can block clicks while it reports interception.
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

public class AuthorOwnComicView extends RelativeLayout {

	@BindView(R.id.author_comic_poster) ComiImageView mImgPoster;
	@BindView(R.id.author_comic_txt_title) TextView mTxtTitle;
	@BindView(R.id.author_comic_txt_desc) TextView mTxtDesc;
	@BindView(R.id.author_comic_category) TrapeTextView mCategory;
	@BindView(R.id.author_comic_txt_update) TextView mTxtUpdate;
	@BindView(R.id.author_comic_praise_count) TextView mTxtPraiseCount;

	private AuthorTask.AuthorComicInfo comicInfo = null;

	// --------------- 以下用于视图联动 ---------------
	private ViewEventListener linkageListener = null;

	public AuthorOwnComicView(Context context) {
		super(context);
		initView(context);
	}

	public AuthorOwnComicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.author_own_comic_view, this);
		ButterKnife.bind(this);
	}

	public void setAuthorComicInfo(AuthorTask.AuthorComicInfo comicInfo) {
		this.comicInfo = comicInfo;
		// Null info replaces only the stored reference; the views keep whatever a previous call
		// showed.
		if (this.comicInfo != null) {
			mImgPoster.setImageUrl(Configs.getImageUrl(this.comicInfo.comic_cover_url, 4));
			mTxtTitle.setText(this.comicInfo.comic_title);
			mTxtUpdate.setText(this.comicInfo.update_txt);
			mTxtDesc.setText(this.comicInfo.comic_desc);
			// ConvertTool.formatCount turns the raw praise count into display text before it is
			// set.
			mTxtPraiseCount.setText(ConvertTool.formatCount(this.comicInfo.comic_praise_count));

			// 题材
			String category = ComiData.findTitle(this.comicInfo.category, true);
			// The badge falls back to GONE rather than INVISIBLE when no title is found, so it
			// leaves no gap.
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

		if (linkageListener != null && linkageListener.isIntercepted()) {
			return;
		}

		if (view == null || this.comicInfo == null) {
			return;
		}

		if (getContext() == null) {
			return;
		}

		// Only the content area ID is handled; a view with any other ID does nothing.
		switch (view.getId()) {
			case R.id.author_comic_content:
				Intents.Builder builder = new Intents.Builder(getContext(), DetailsPageActivity.class);
				builder.putComicId(this.comicInfo.comic_id);
				// The builder collects the comic ID and stat info into its intent, which is
				// started from this view's context.
				getContext().startActivity(
						builder.addStatInfo("authorpage", 0L, "作者主页").intent);
				break;
		}
	}
}
