/*
 * Binds a rank page's pull-to-refresh list from its layout and fails with the given description
 * text if it is missing; reset clears that field.
 */
package com.fentera.comi.fragment;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.view.PullRefreshComiListView;

public class RankListPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fentera.comi.fragment.RankListPageFragment target, Object source) {
    target.pullRefreshList = (PullRefreshComiListView) finder.findRequiredView(source, R.id.fragment_ranklist_page_content, "field 'mPullReshComiList'");
  }

  public static void reset(com.fentera.comi.fragment.RankListPageFragment target) {
    target.pullRefreshList = null;
  }
}
