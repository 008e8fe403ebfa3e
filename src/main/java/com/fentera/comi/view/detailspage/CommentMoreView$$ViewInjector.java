/*
 * Wires a CommentMoreView to its inflated children: it stores the text and progress bar found by
 * id in the view's fields and puts a debounced click listener on the root. Taps go through that
 * listener, which reads the view's state at click time and calls onLoadMore in state 3 or onRetry
 * in state 4. Other states ignore taps. reset clears the two stored references.
 */
package com.fentera.comi.view.detailspage;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentera.comi.R;

import butterknife.ButterKnife;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

public class CommentMoreView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CommentMoreView view, Object source) {

    view.moreText = (TextView) finder.findRequiredView(source, R.id.id_item_comment_more_text, "field 'mTxtMore'");
    view.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.id_item_comment_progress_bar, "field 'mProgressBar'");
    // The root view is not kept in a field, and its listener reads state on each tap, so later
    // state changes need no rebinding.
    finder.findRequiredView(source, R.id.id_item_comment_more_root_view, "method 'handleClick'").setOnClickListener(new LoadMoreClickListener(view));
  }

  public static void reset(CommentMoreView view) {

    // Only the field references are cleared, and the listener set on the root view stays attached.
    view.moreText = null;
    view.progressBar = null;
  }

  /**
   * A DebouncingOnClickListener drops repeat taps that come in quick succession and passes the
   * rest to doClick.
   */
  static final class LoadMoreClickListener extends DebouncingOnClickListener {
    final CommentMoreView view;

    LoadMoreClickListener(CommentMoreView view) {
      super();
      this.view = view;
    }

    @Override
    public final void doClick(View view) {
      CommentMoreView target = this.view;
      if (view != null) {
        switch (view.getId()) {
          case R.id.id_item_comment_more_root_view:
            // 3: load more, 4: retry
            switch (target.state) {
              case 3:
                // The listener is null until setListener is called, so a tap before then does
                // nothing.
                if (target.listener != null) {
                  target.listener.onLoadMore();
                }
                break;

              case 4:
                if (target.listener != null) {
                  target.listener.onRetry();
                }
                break;

              default:
                break;
            }
            break;

          default:
            break;
        }
      }
    }
  }
}
