/*
 * Header for an author page: setInfo fills the avatar, name, intro, a follow-count line and the
 * background from an AuthorBaseInfo plus a separate background string. setName can also be called
 * on its own and ignores empty names, keeping the previous text.
 */
package com.fentera.comi.view.author;


import com.fentera.comi.Configs;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.AuthorBaseInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.UserAvatarView;

public class AuthorTitleView extends RelativeLayout {

	@BindView(R.id.author_title_avatar) UserAvatarView mAvatar;
	@BindView(R.id.author_title_name) TextView mTxtName;
	@BindView(R.id.author_title_intro) TextView mTxtIntro;
	@BindView(R.id.author_title_follows) TextView mTxtFollows;
	@BindView(R.id.author_title_background) ImageView mImgBackground;

	public AuthorTitleView(Context context) {
		super(context);
		initView(context);
	}

	public AuthorTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.author_title_view, this);
		ButterKnife.bind(this);
	}

	public final void setInfo(String background, AuthorBaseInfo baseInfo) {
		// Null info or missing resources leave the header unchanged.
		if (baseInfo != null && getResources() != null) {
			mAvatar.setAvatar(baseInfo.avatar, baseInfo.author_icon);
			setName(baseInfo.author_name);
			mTxtIntro.setText(baseInfo.author_intro);
			if (!TextTool.isEmpty(background)) {
				// 优先取作者色
				int color = ConvertTool.parseColor(background, 0);
				// A parsed colour of 0 is taken as no colour, and the string is then loaded as an
				// image through Configs.getImageUrl; so a value that parses to fully transparent
				// black also goes down the image path.
				if (color != 0) {
					// Clearing the bitmap lets the solid background colour show instead of a
					// previously loaded image.
					mImgBackground.setImageBitmap(null);
					mImgBackground.setBackgroundColor(color);
				} else {
					ComiImageLoader.getInstance().displayDefault(Configs.getImageUrl(background, 1), mImgBackground, null);
				}
			}
			// The format string receives follow_count, then follower_count, in that order.
			mTxtFollows.setText(String.format(getResources().getString(R.string.author_follows_format), baseInfo.follow_count, baseInfo.follower_count));
		}
	}

	public final void setName(String name) {
		if (!TextTool.isEmpty(name)) {
			mTxtName.setText(name);
		}
	}
}
