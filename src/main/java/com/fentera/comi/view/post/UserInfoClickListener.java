/*
 * Opens a user's home page when the view it is set on is tapped, using the bottom view's context
 * to start the activity and the given user's ccid and nickname.
 */
package com.fentera.comi.view.post;

import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.data.model.UserInfo;

public final class UserInfoClickListener implements View.OnClickListener {
    final PostInfoBottomView bottomView;
    final UserInfo userInfo;

    public UserInfoClickListener(PostInfoBottomView bottomView, UserInfo userInfo) {
        super();
        this.bottomView = bottomView;
        this.userInfo = userInfo;
    }

    @Override
    public final void onClick(View v) {
        // ccid must be a decimal long string; otherwise parseLong throws on the tap.
        bottomView.context.startActivity(
                new Intents.Builder(bottomView.context, UserHomePageActivity.class)
                        .setUser(Long.parseLong(this.userInfo.ccid), this.userInfo.nickname, 0)
                        .setSource("帖子详情", "帖子详情")
                        .build());

    }
}
