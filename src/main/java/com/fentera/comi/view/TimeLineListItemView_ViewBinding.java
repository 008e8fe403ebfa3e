/*
 * Binds the poster, vertical title, text fields, up icon and main layout of a timeline list item
 * by id, and nulls them on unbind, which throws if called a second time.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class TimeLineListItemView_ViewBinding implements Unbinder {
  private TimeLineListItemView target;

  public TimeLineListItemView_ViewBinding(TimeLineListItemView target, View source) {
    this.target = target;

    // The quoted description is used only in the exception text for a missing or mistyped view;
    // the binding itself depends only on the id and class.
    target.poster = Utils.findRequiredViewAsType(source, R.id.iv_comi_front_cover, "field 'mImgPoster'", ComiImageView.class);
    target.verticalTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_vertical, "field 'mTxtVertical'", VerticalTextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_comi_title, "field 'mTxtTitle'", TextView.class);
    target.upIcon = Utils.findRequiredViewAsType(source, R.id.iv_comi_up, "field 'mImgUp'", ImageView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.tv_comi_author, "field 'mTxtAuthor'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tv_comi_describe, "field 'mTxtDesc'", TextView.class);
    target.praiseCountText = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
    // The main layout is bound as a plain View with no type check, so a view of any class with
    // this id is accepted.
    target.mainLayout = Utils.findRequiredView(source, R.id.layout_timeline_main, "field 'mLayoutMain'");
  }

  @Override
  public void unbind() {
    TimeLineListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the item view drop its child references once unbound.
    target.poster = null;
    target.verticalTitle = null;
    target.titleText = null;
    target.upIcon = null;
    target.authorText = null;
    target.descText = null;
    target.praiseCountText = null;
    target.mainLayout = null;
  }
}
