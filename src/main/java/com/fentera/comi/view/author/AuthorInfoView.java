/*
 * Row that shows one author detail as a title on the left and a value on the right, where the
 * value's formatting and click behaviour depend on the detail's usage string. setOtherInfo renders
 * the info and keeps it for handleClick. handleClick acts only for the "weibo" usage, opening a
 * user profile in the app package set on the intent and falling back to viewing the stored URL.
 * Both methods split desc on the pipe character, so desc is read as segments such as nick|url.
 */
package com.fentera.comi.view.author;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.task.business.AuthorTask;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.linkage.ViewEventListener;

public class AuthorInfoView extends RelativeLayout {

	@BindView(R.id.author_info_txt_left) TextView mTxtLeft;
	@BindView(R.id.author_info_txt_right) TextView mTxtRight;
	@BindView(R.id.author_info_line) ImageView mImgLine;

	private AuthorTask.AuthorOtherInfo otherInfo = null;

	// --------------- 以下用于视图联动 ---------------
	private ViewEventListener linkageListener = null;

	public AuthorInfoView(Context context) {
		super(context);
		initView(context);
	}

	public AuthorInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.author_info_view, this);
		ButterKnife.bind(this);

	}

	public void setLineVisible(boolean visible) {
		mImgLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOtherInfo(AuthorTask.AuthorOtherInfo otherInfo) {
		this.otherInfo = otherInfo;
		if (this.otherInfo != null && getResources() != null) {
			mTxtLeft.setText(this.otherInfo.title);

			// "multi" shows each pipe-separated segment in one colour, joined by single spaces;
			// for example desc "a|b|c" becomes "a b c".
			if ("multi".equals(otherInfo.usage)) {
				mTxtRight.setTextColor(getResources().getColor(R.color.common_text_no1));
				// Cleared first because the loop appends, and a reused row would otherwise keep
				// its previous text.
				mTxtRight.setText(null);
				if (!TextTool.isEmpty(this.otherInfo.desc)) {
					// String.split drops trailing empty segments, so "a|b|" yields two segments.
					String[] tmp = this.otherInfo.desc.split("\\|");
					for (int i = 0; i < tmp.length; i++) {
						SpannableString span = null;
						if (i == 0) {
							span = new SpannableString(tmp[i]);
						} else {
							span = new SpannableString(" " + tmp[i]);
						}
						ForegroundColorSpan fgcs = new ForegroundColorSpan(
								getResources().getColor(AreaContentNavigator.getDefaultColorRes()));
						span.setSpan(fgcs, 0, span.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						mTxtRight.append(span);
					}
				}
			} else if ("weibo".equals(otherInfo.usage)) {
				// 微博字段解析
				String nick = null;
				String url = null;
				// For display, desc "name|u" becomes "@name"; a nick already starting with @ is
				// kept as is, and the URL is shown only when the nick is empty.
				if (!TextTool.isEmpty(this.otherInfo.desc)) {
					String[] tmp = this.otherInfo.desc.split("\\|");
					if (tmp.length > 0) {
						nick = tmp[0];
						if (!TextTool.isEmpty(nick) && !nick.startsWith("@")) {
							nick = "@" + nick;
						}
					}
					if (tmp.length > 1) {
						url = tmp[1];
					}
				}
				mTxtRight.setTextColor(getResources().getColor(R.color.common_color_blue));
				if (!TextTool.isEmpty(nick)) {
					mTxtRight.setText(nick);
				} else {
					// May be null when desc is empty or has no second segment, leaving the right
					// text empty.
					mTxtRight.setText(url);
				}
			} else {
				// Any other usage, including null, shows desc as plain text in the default colour.
				mTxtRight.setTextColor(getResources().getColor(R.color.common_text_no1));
				mTxtRight.setText(this.otherInfo.desc);
			}
		}
	}

	public void setLinkageSrollListener(ViewEventListener listener) {
		this.linkageListener = listener;
	}

	@OnClick(R.id.author_info_txt_right)
	public void handleClick(View view) {

		if (linkageListener != null && linkageListener.isIntercepted()) {
			return;
		}

		if (view == null || this.otherInfo == null) {
			return;
		}

		if (getContext() == null) {
			return;
		}

		switch (view.getId()) {
			case R.id.author_info_txt_right:
				// Only the "weibo" usage reacts to clicks; every other usage falls through to
				// break.
				if ("weibo".equals(otherInfo.usage) && !TextTool.isEmpty(this.otherInfo.desc)) {
					String nick = null;
					String url = null;
					String[] tmp = this.otherInfo.desc.split("\\|");
					if (tmp.length > 0) {
						nick = tmp[0];
						// Here the leading @ is stripped, the reverse of the display step, because
						// the profile URI takes the bare nick.
						if (!TextTool.isEmpty(nick) && nick.startsWith("@")) {
							nick = nick.substring(1);
						}
					}
					if (tmp.length > 1) {
						url = tmp[1];
					}
					if (!TextTool.isEmpty(nick)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("sinaweibo://userinfo?nick=" + nick));
						// Restricting the intent to one package makes startActivity throw
						// ActivityNotFoundException when that app is absent, which triggers the
						// URL fallback below.
						intent.setPackage("com.sina.weibo");
						try {
							getContext().startActivity(intent);
						} catch (ActivityNotFoundException exception) {
							exception.printStackTrace();
							if (TextTool.isNotEmpty(url)) {
								Intent _intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								try {
									getContext().startActivity(_intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Without a nick, the URL alone is opened if present; each failed launch
						// is only printed, never reported to the user.
						if (TextTool.isNotEmpty(url)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							try {
								getContext().startActivity(intent);
							} catch (ActivityNotFoundException exception) {
								exception.printStackTrace();
							}
						}
					}
				}
				break;
		}
	}
}
