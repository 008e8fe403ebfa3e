/*
 * Shows one title–value row of a user's profile. For the "weibo" usage, the value also works as a
 * link. setOtherInfo renders the row, and handleClick on the right-hand text later parses the same
 * desc field again to open a profile. desc holds a nickname and an optional URL separated by '|':
 * the display adds a leading @ to the nickname, and the click path strips it. The "level" usage
 * and all other usages differ only in colors and background.
 */
package com.fentera.comi.view.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.task.business.UserHomePageTask;
import com.fentera.comi.view.linkage.LinkageScrollListener;

/**
 * 用户主页的信息项
 */

public class UserInfoView extends RelativeLayout {
    @BindView(R.id.author_info_txt_left)
    TextView mTxtLeft;
    @BindView(R.id.author_info_txt_right)
    TextView mTxtRight;
    @BindView(R.id.author_info_line)
    View     mImgLine;

    private UserHomePageTask.UserOtherInfo otherInfo = null;
    /** 联动监听器 */
    private LinkageScrollListener linkageListener = null;

    public UserInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_info_view, this);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.author_info_txt_right)
    public void handleClick(View view) {
        // Taps made during a linked scroll are dropped.
        if (linkageListener != null && linkageListener.isScrolling()) return;
        if (view == null || otherInfo == null || getContext() == null) return;

        int id = view.getId();
        if (id == R.id.author_info_txt_right) {
            if ("weibo".equals(otherInfo.usage)) {
                if (!TextTool.isEmpty(otherInfo.desc)) {
                    // For example, splitting "@name|u" gives nick "@name" and url "u"; with no '|'
                    // present, url stays null.
                    String[] descArray = otherInfo.desc.split("\\|");
                    String nick = null;
                    String url = null;
                    if (descArray.length > 0) {
                        nick = descArray[0];
                        // The app scheme takes the bare nickname, so a leading @ is removed: @name
                        // becomes name.
                        if (!TextTool.isEmpty(nick) && nick.startsWith("@")) {
                            nick = nick.substring(1);
                        }
                    }
                    if (descArray.length > 1) {
                        url = descArray[1];
                    }

                    // 优先尝试新浪微博
                    if (!TextTool.isEmpty(nick)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("sinaweibo://userinfo?nick=" + nick));
                        intent.setPackage("com.sina.weibo");
                        try {
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            if (TextTool.isUrl(url)) {
                                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    } else if (TextTool.isUrl(url)) {// 没有昵称，直接打开网页
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        try {
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /** 设置是否显示下划线 */
    public void setLineVisible(boolean bVisible) {
        // GONE rather than INVISIBLE, so a hidden line takes up no space.
        mImgLine.setVisibility(bVisible ? VISIBLE : GONE);
    }

    /** 设置联动监听器 */
    public void setLinkageSrollListener(LinkageScrollListener l) {
        linkageListener = l;
    }

    /** 设置其他信息 */
    public void setOtherInfo(UserHomePageTask.UserOtherInfo info) {
        otherInfo = info;
        // With null info, the texts from a previous call stay on screen.
        if (otherInfo == null || getResources() == null) return;

        mTxtLeft.setText(info.title);
        if ("weibo".equals(info.usage)) {
            String nick = null;
            String url = null;
            if (!TextTool.isEmpty(otherInfo.desc)) {
                // Same split as in handleClick, but here @ is added for display: name becomes
                // @name, and @name stays as it is.
                String[] descArray = otherInfo.desc.split("\\|");
                if (descArray.length > 0) {
                    nick = descArray[0];
                    if (!TextTool.isEmpty(nick) && !nick.startsWith("@")) {
                        nick = "@" + nick;
                    }
                }
                if (descArray.length > 1) {
                    url = descArray[1];
                }
            }

            mTxtRight.setTextColor(getResources().getColor(R.color.common_color_blue));
            // The nickname is shown if present; otherwise the raw URL is shown, which is null text
            // when desc is empty.
            if (!TextTool.isEmpty(nick)) {
                mTxtRight.setText(nick);
            } else {
                mTxtRight.setText(url);
            }
        } else if ("level".equals(info.usage)) {
            mTxtRight.setTextColor(ThemeManager.getInstance().getColor(R.color.post_level_txt_color));
            mTxtRight.setText(info.desc);
            mTxtRight.setBackgroundResource(R.drawable.post_level_bg);
        } else {
            mTxtRight.setTextColor(ThemeManager.getInstance().getColor(R.color.common_text_no1));
            mTxtRight.setText(info.desc);
        }
    }
}
