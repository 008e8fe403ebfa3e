/*
 * Binds the download screen's views to the activity's fields and wires its two edit-bar buttons.
 * inject looks up each view by resource ID in the given source, casts it to the field's type and
 * assigns it. The delete and select-all buttons also get a click listener that forwards to the
 * activity's onClick. reset clears the same eleven fields so the activity no longer holds the
 * views after unbinding.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;

public class ComicDownActivity$$ViewInjector {
  public static void inject(Finder finder, final ComicDownActivity activity, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is absent from the
    // source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tb_comic_down, "field 'mTitleBar'");
    activity.titleBar = (TitleBar) view;
    view = finder.findRequiredView(source, R.id.lv_comic_down, "field 'mLvComicDown'");
    activity.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
    activity.loadingView = (LoadingView) view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'mErrorView'");
    activity.errorView = (ErrorView) view;
    view = finder.findRequiredView(source, R.id.layout_edit_bar, "field 'mEditBarLayout'");
    // Kept as a plain View with no cast, so the edit bar may be any layout type.
    activity.editBarLayout = view;
    view = finder.findRequiredView(source, R.id.tv_delete_btn, "field 'mTvDeleteBtn' and method 'onClick'");
    activity.deleteButton = (TextView) view;
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // handled, so a quick double tap runs the delete or select-all branch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        activity.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClick'");
    activity.selectAllButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        activity.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    activity.contentLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_down_size, "field 'mLayoutDownSize'");
    activity.downSizeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress_down_size, "field 'mProgressDownSize'");
    activity.downSizeProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.txt_down_size, "field 'mTxtDownSize'");
    activity.downSizeText = (TextView) view;
  }

  /**
   * Must clear exactly the fields inject assigns; a field added there and not here stays
   * referenced after unbinding.
   */
  public static void reset(ComicDownActivity activity) {
    activity.titleBar = null;
    activity.listView = null;
    activity.loadingView = null;
    activity.errorView = null;
    activity.editBarLayout = null;
    activity.deleteButton = null;
    activity.selectAllButton = null;
    activity.contentLayout = null;
    activity.downSizeLayout = null;
    activity.downSizeProgress = null;
    activity.downSizeText = null;
  }
}
