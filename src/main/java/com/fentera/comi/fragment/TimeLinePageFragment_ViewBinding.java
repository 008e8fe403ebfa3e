/*
 * Binds TimeLinePageFragment's list view from the layout on construction and clears it in
 * unbind(), which throws if called a second time.
 */
package com.fentera.comi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class TimeLinePageFragment_ViewBinding implements Unbinder {
  private TimeLinePageFragment target;

  public TimeLinePageFragment_ViewBinding(TimeLinePageFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks lv_coim_timeline or that view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_coim_timeline, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TimeLinePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
