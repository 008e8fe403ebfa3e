/*
 * Binds ReplyItemView's annotated fields to the views inside a given source view and later clears
 * them. The constructor assigns each field by id with a type check; unbind nulls the same fields
 * and drops the target, so a second unbind throws.
 */
package com.fentera.comi.view.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.NetNinePatchView;
import com.fentera.comi.widget.UserAvatarView;

public class ReplyItemView_ViewBinding implements Unbinder {
  private ReplyItemView target;

  /**
   * source is the view whose hierarchy is searched; ReplyItemView binds itself after inflating its
   * layout.
   */
  public ReplyItemView_ViewBinding(ReplyItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when an id is absent or the
    // view has a different type, so each id here must exist in the inflated
    // post_detail_reply_item_view layout.
    target.mTvReplyTxt = Utils.findRequiredViewAsType(source, R.id.post_reply_txt, "field 'mTvReplyTxt'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.post_reply_praise, "field 'mTvPraise'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.post_reply_author, "field 'mTvUserName'", TextView.class);
    target.mTvReplyTime = Utils.findRequiredViewAsType(source, R.id.post_reply_time, "field 'mTvReplyTime'", TextView.class);
    target.mImgPraise = Utils.findRequiredViewAsType(source, R.id.post_reply_praise_img, "field 'mImgPraise'", ImageView.class);
    target.mTvFloor = Utils.findRequiredViewAsType(source, R.id.post_reply_floor, "field 'mTvFloor'", TextView.class);
    target.mTvReplyRefInfo = Utils.findRequiredViewAsType(source, R.id.post_reply_replyinfo, "field 'mTvReplyRefInfo'", TextView.class);
    target.mUserAvatarView = Utils.findRequiredViewAsType(source, R.id.post_reply_avatar, "field 'mUserAvatarView'", UserAvatarView.class);
    target.mTxtHideID = Utils.findRequiredViewAsType(source, R.id.post_reply_hide_id, "field 'mTxtHideID'", TextView.class);
    target.mIvIdentity = Utils.findRequiredViewAsType(source, R.id.post_reply_iv_identity, "field 'mIvIdentity'", ImageView.class);
    target.mIvLevelBorder = Utils.findRequiredViewAsType(source, R.id.post_reply_bg, "field 'mIvLevelBorder'", NetNinePatchView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.post_reply_level, "field 'mTvLevel'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.post_reply_author_vip, "field 'mIvVip'", ImageView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.post_reply_iv_image, "field 'mIvImage'", PostLongImageView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the assignments below can still
    // reach the view.
    ReplyItemView target = this.target;
    // Bindings can be cleared once; calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so ReplyItemView code that reads
    // these views after unbind gets null.
    target.mTvReplyTxt = null;
    target.mTvPraise = null;
    target.mTvUserName = null;
    target.mTvReplyTime = null;
    target.mImgPraise = null;
    target.mTvFloor = null;
    target.mTvReplyRefInfo = null;
    target.mUserAvatarView = null;
    target.mTxtHideID = null;
    target.mIvIdentity = null;
    target.mIvLevelBorder = null;
    target.mTvLevel = null;
    target.mIvVip = null;
    target.mIvImage = null;
  }
}
