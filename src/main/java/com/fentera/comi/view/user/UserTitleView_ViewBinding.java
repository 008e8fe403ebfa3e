/*
 * Binds a UserTitleView by looking up its background image, avatar, name and intro views by id in
 * the given view, casting each one and storing it in the target's fields. It keeps the target but
 * wires no listeners.
 */
package com.fentera.comi.view.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.UserAvatarView;

public class UserTitleView_ViewBinding implements Unbinder {
    private UserTitleView target;

    public UserTitleView_ViewBinding(UserTitleView target, View view) {
        this.target = target;

        target.mImgBackground = Utils.findRequiredViewAsType(view, R.id.author_title_background, "field 'mImgBackground'", ComiImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(view, R.id.author_title_avatar, "field 'mAvatar'", UserAvatarView.class);
        target.mTxtName = Utils.findRequiredViewAsType(view, R.id.author_title_name, "field 'mTxtName'", TextView.class);
        target.mTxtIntro = Utils.findRequiredViewAsType(view, R.id.author_title_intro, "field 'mTxtIntro'", TextView.class);
    }
}
