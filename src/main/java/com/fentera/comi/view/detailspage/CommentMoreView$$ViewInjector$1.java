package com.fentera.comi.view.detailspage;

import android.view.View;

import com.fentera.comi.R;

import butterknife.internal.DebouncingOnClickListener;

final class CommentMoreView$$ViewInjector$1 extends DebouncingOnClickListener {
  final CommentMoreView view;

  CommentMoreView$$ViewInjector$1(CommentMoreView view) {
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
              // A null listener makes the tap a no-op rather than a crash.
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
