/*
 * Binds the ten views of a CommentBaseView from a ButterKnife Finder source and wires its click
 * handling. The content text, praise icon, delete text and replies container each get a
 * DebouncingOnClickListener that forwards to target.handleClick, which tells them apart by view
 * id. reset nulls the fields only; the click listeners set here stay on the views.
 */
package com.fentera.comi.view.detailspage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;

public class CommentBaseView$$ViewInjector {

  /**
   * target is final because the anonymous click listeners capture it; the single view variable is
   * reused for each view that is both a field and a click source.
   */
  public static void inject(Finder finder, final CommentBaseView target, Object source) {
    View view;
    target.imgAvatar = (ImageView) finder.findRequiredView(source, 2131231024, "field 'mImgAvatar'");
    target.txtAuthor = (TextView) finder.findRequiredView(source, 2131231027, "field 'mTxtAuthor'");
    // The description names both the field and handleClick, so a missing id reports both bindings
    // in the failure message.
    view = finder.findRequiredView(source, R.id.txt_content, "field 'mTxtContent' and method 'handleClick'");
    target.txtContent = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleClick(p0);
        }
      });
    target.txtTime = (TextView) finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
    view = finder.findRequiredView(source, R.id.img_praise, "field 'mImgPraise' and method 'handleClick'");
    target.imgPraise = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleClick(p0);
        }
      });
    target.txtPraiseCount = (TextView) finder.findRequiredView(source, R.id.txt_praise, "field 'mTxtPraiseCount'");
    // The delete text is wired whatever the row's state; whether a tap does anything is decided in
    // handleClick by needDelete.
    view = finder.findRequiredView(source, R.id.txt_delete, "field 'mTxtDelete' and method 'handleClick'");
    target.txtDelete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleClick(p0);
        }
      });
    target.layoutContent = (LinearLayout) finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.layout_replys, "field 'mLayoutReplys' and method 'handleClick'");
    target.layoutReplys = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleClick(p0);
        }
      });
    target.imgLineBottom = (ImageView) finder.findRequiredView(source, R.id.img_line_bottom, "field 'mImgLineBottom'");
  }

  public static void reset(CommentBaseView target) {
    target.imgAvatar = null;
    target.txtAuthor = null;
    target.txtContent = null;
    target.txtTime = null;
    target.imgPraise = null;
    target.txtPraiseCount = null;
    target.txtDelete = null;
    target.layoutContent = null;
    target.layoutReplys = null;
    target.imgLineBottom = null;
  }
}
