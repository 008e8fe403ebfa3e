/*
 * Binds a PostInfoHeaderView to the views under a source view. Each annotated id is looked up and
 * cast into the target's field, and the six clickable ids get a debounced listener that forwards
 * to target.onClick. The clickable views are also kept here so unbind can detach them. unbind
 * clears the seven view fields and the six listeners, and it throws if called a second time.
 */
package com.fentera.comi.view.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.UserAvatarView;

/**
 * The target is non-null from construction until unbind; null marks the bindings as cleared.
 */
public class PostInfoHeaderView_ViewBinding implements Unbinder {
    private PostInfoHeaderView target;
    /**
     * Held only so unbind can remove the listeners set on them.
     */
    private View authorNameView;
    private View avatarView;
    private View identityView;
    private View levelView;
    private View vipView;
    private View praiseView;

    public PostInfoHeaderView_ViewBinding(PostInfoHeaderView target, View source) {
        this.target = target;

        View view;
        // The lookup throws with this description if the id is missing, and castView throws if the
        // view is not a TextView.
        view = Utils.findRequiredView(source, R.id.post_detail_author_title, "field 'mTvAuthorName' and method 'onClick'");
        target.mTvAuthorName = Utils.castView(view, R.id.post_detail_author_title, "field 'mTvAuthorName'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.post_detail_praise, "field 'mTvPraiseCount'", TextView.class);

        view = Utils.findRequiredView(source, R.id.post_detail_avatar, "field 'mAvatarView' and method 'onClick'");
        target.mAvatarView = Utils.castView(view, R.id.post_detail_avatar, "field 'mAvatarView'", UserAvatarView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The praise icon itself gets no listener; praise taps come from the
        // layout_post_detail_praise view bound last.
        target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.post_detail_praise_img, "field 'mIvPraise'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.post_detail_iv_identity, "field 'mIvIdentity' and method 'onClick'");
        target.mIvIdentity = Utils.castView(view, R.id.post_detail_iv_identity, "field 'mIvIdentity'", ImageView.class);
        identityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.post_detail_author_level, "field 'mTvLevel' and method 'onClick'");
        target.mTvLevel = Utils.castView(view, R.id.post_detail_author_level, "field 'mTvLevel'", TextView.class);
        levelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.post_detail_author_vip, "field 'mIvVip' and method 'onClick'");
        target.mIvVip = Utils.castView(view, R.id.post_detail_author_vip, "field 'mIvVip'", ImageView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This view has no field on the target, so it is found only to attach the listener, and
        // its description names just the method.
        view = Utils.findRequiredView(source, R.id.layout_post_detail_praise, "method 'onClick'");
        praiseView = view;
        // A click that comes right after one just handled is dropped before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PostInfoHeaderView target = this.target;
        // this.target is cleared before the fields, so a second unbind throws at the null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        // Any use of these fields through the target after unbind throws NullPointerException.
        target.mTvAuthorName = null;
        target.mTvPraiseCount = null;
        target.mAvatarView = null;
        target.mIvPraise = null;
        target.mIvIdentity = null;
        target.mTvLevel = null;
        target.mIvVip = null;
        // The listeners refer to the target; removing them lets the views drop that reference.
        authorNameView.setOnClickListener(null);
        authorNameView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        identityView.setOnClickListener(null);
        identityView = null;
        levelView.setOnClickListener(null);
        levelView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
    }
}
