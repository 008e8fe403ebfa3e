/*
 * Connects the views of AnimeActivity to its fields by id: each findRequired call fails when the
 * id is missing or the view has the wrong type. The share and favor icons get debounced listeners
 * that both call handleClick. unbind clears those fields and listeners, and it can run only once
 * per binding.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AnimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AnimeActivity target;

  /**
   * Kept so unbind can remove the click listener from the share icon.
   */
  private View shareIconView;

  private View favorIconView;

  public AnimeActivity_ViewBinding(final AnimeActivity target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.anime_page_content, "field 'mContentView'", LinearLayout.class);
    target.mInfoRoot = Utils.findRequiredViewAsType(source, R.id.anime_layout_infos, "field 'mInfoRoot'", RelativeLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.anime_page_error, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.anime_page_loading, "field 'mLoadingView'", LoadingView.class);
    // The view is looked up once, then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.anime_icon_share, "field 'mIconShare' and method 'handleClick'");
    target.mIconShare = Utils.castView(view, R.id.anime_icon_share, "field 'mIconShare'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    target.mProgressStar = Utils.findRequiredViewAsType(source, R.id.anime_progress_star, "field 'mProgressStar'", ProgressBar.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.anime_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mInfoPager = Utils.findRequiredViewAsType(source, R.id.anime_pager, "field 'mInfoPager'", ViewPager.class);
    target.mInfoTab = Utils.findRequiredViewAsType(source, R.id.anime_tabs, "field 'mInfoTab'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.anime_icon_favor, "field 'mIconFavor' and method 'handleClick'");
    target.mIconFavor = Utils.castView(view, R.id.anime_icon_favor, "field 'mIconFavor'", ImageView.class);
    favorIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AnimeActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mInfoRoot = null;
    target.mErrorView = null;
    target.mLoadingView = null;
    target.mIconShare = null;
    target.mProgressStar = null;
    target.mTxtTitle = null;
    target.mInfoPager = null;
    target.mInfoTab = null;
    target.mIconFavor = null;

    // Removing the listeners stops clicks from calling handleClick once the binding is cleared.
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    favorIconView.setOnClickListener(null);
    favorIconView = null;
  }
}
