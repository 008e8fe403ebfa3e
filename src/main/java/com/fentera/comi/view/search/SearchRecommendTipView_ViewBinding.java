/*
 * On construction, puts the view found under the no-result id into SearchRecommendTipView's field;
 * unbind clears that field. findRequiredViewAsType fails at bind time if the view is missing or
 * has another type.
 */
package com.fentera.comi.view.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class SearchRecommendTipView_ViewBinding implements Unbinder {
  private SearchRecommendTipView target;

  public SearchRecommendTipView_ViewBinding(SearchRecommendTipView target, View source) {
    this.target = target;

    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.search_recommend_tip_tv_noresult, "field 'mTvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchRecommendTipView target = this.target;
    // unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoResult = null;
  }
}
