package com.fentera.comi.view.detailspage;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentera.comi.R;

import butterknife.ButterKnife;

public class CommentMoreView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CommentMoreView view, Object source) {

    view.moreText = (TextView) finder.findRequiredView(source, R.id.id_item_comment_more_text, "field 'mTxtMore'");
    view.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.id_item_comment_progress_bar, "field 'mProgressBar'");
    // The root view must exist in the layout; its click listener holds the view and reads its
    // state and listener at tap time.
    finder.findRequiredView(source, R.id.id_item_comment_more_root_view, "method 'handleClick'").setOnClickListener(new CommentMoreView$$ViewInjector$1(view));
  }

  /**
   * Clears only the two fields; the click listener stays attached.
   */
  public static void reset(CommentMoreView view) {

    view.moreText = null;
    view.progressBar = null;
  }
}
