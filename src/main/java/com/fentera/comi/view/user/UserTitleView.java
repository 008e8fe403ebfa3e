/*
 * Header view for a user profile that inflates its own layout and binds the child views, then
 * bind() fills in the avatar, name, intro and identity badge. It also paints the background from a
 * string that is either a color or an image. Create the view, then call bind; setName can later
 * update the name on its own.
 */
package com.fentera.comi.view.user;


import com.fentera.comi.Configs;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.UserAvatarView;

public class UserTitleView extends RelativeLayout {
    @BindView(R.id.author_title_background)
    ComiImageView mImgBackground;
    @BindView(R.id.author_title_avatar)
    UserAvatarView mAvatar;
    @BindView(R.id.author_title_name)
    TextView mTxtName;
    @BindView(R.id.author_title_intro)
    TextView mTxtIntro;

    public UserTitleView(Context context) {
        super(context);
        init(context);
    }

    public UserTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_title_view, this);
        // Binding must follow inflation so the annotated fields can find their children in this
        // view's hierarchy.
        ButterKnife.bind(this);
    }

    public final void setName(String name) {
        // A null or empty name keeps whatever text is already shown.
        if (!TextTool.isEmpty(name)) {
            this.mTxtName.setText(name);
        }
    }

    public final void bind(String url, String avatar, String borderUrl, String name, String desc, int identity) {
        this.mAvatar.setAvatar(avatar, borderUrl);
        setName(name);
        TextView textView = this.mTxtIntro;
        if (TextUtils.isEmpty(desc)) {
            desc = getResources().getString(R.string.default_short_dedc);
        }
        textView.setText(desc);
        // Identity 1 marks an author and 2 an actor; any other value sets neither flag and does
        // not clear one set earlier.
        if (identity == 1) {
            this.mAvatar.setIsAuthor(true);
        } else if (identity == 2) {
            this.mAvatar.setIsActor(true);
        }
        // An empty url leaves the background as it was.
        if (!TextTool.isEmpty(url)) {
            // The background is either a color value or an image url
            int parseColor = ConvertTool.parseColor(url, 0);
            // Zero is the fallback passed in above, so any string that yields 0 is loaded as an
            // image instead.
            if (parseColor != 0) {
                this.mImgBackground.setController(null);
                this.mImgBackground.setBackgroundColor(parseColor);
                return;
            }
            this.mImgBackground.loadImage(Configs.getImageUrl(url, 1), null);
        }
    }
}
