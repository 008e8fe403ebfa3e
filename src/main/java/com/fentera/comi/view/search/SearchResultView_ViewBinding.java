/*
 * Binds SearchResultView's poster, title, author, description, favor button and play icon fields
 * to views in the inflated layout. Clicks on the favor button and on the row layout both go to
 * handleClick through DebouncingOnClickListener, which drops rapid repeat clicks. The two
 * clickable views are kept in their own fields so that unbind can detach their listeners and
 * release every reference.
 */
package com.fentera.comi.view.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class SearchResultView_ViewBinding implements Unbinder {
  private SearchResultView target;

  private View favorButtonView;

  private View layoutView;

  public SearchResultView_ViewBinding(final SearchResultView target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.search_list_item_poster, "field 'mImgPoster'", ComiImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.search_list_item_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtAuthor = Utils.findRequiredViewAsType(source, R.id.search_list_item_author, "field 'mTxtAuthor'", TextView.class);
    target.mTxtDesc = Utils.findRequiredViewAsType(source, R.id.search_list_item_desc, "field 'mTxtDesc'", TextView.class);
    // The favor button view is looked up once and used both for the field cast and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.search_list_item_btn_favor, "field 'mBtnFavor' and method 'handleClick'");
    target.mBtnFavor = Utils.castView(view, R.id.search_list_item_btn_favor, "field 'mBtnFavor'", Button.class);
    favorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.mImgPlay = Utils.findRequiredViewAsType(source, R.id.search_list_item_img_play, "field 'mImgPlay'", ImageView.class);
    // The row layout is only a click source, not a field, so it is stored in layoutView alone.
    view = Utils.findRequiredView(source, R.id.search_list_item_layout, "method 'handleClick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mTxtTitle = null;
    target.mTxtAuthor = null;
    target.mTxtDesc = null;
    target.mBtnFavor = null;
    target.mImgPlay = null;

    // Detaching the listeners stops clicks from reaching handleClick on a target whose fields are
    // now null.
    favorButtonView.setOnClickListener(null);
    favorButtonView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
