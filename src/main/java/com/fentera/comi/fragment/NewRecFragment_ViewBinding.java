/*
 * Looks up seven views in a NewRecFragment's inflated layout by resource ID and stores each in the
 * fragment's matching field. The constructor does all of the work and keeps the fragment in its
 * own field. The root view is stored as a plain View, and each of the other six is cast to the
 * widget type its field expects.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.PullRefreshView;

public class NewRecFragment_ViewBinding implements Unbinder {
  private NewRecFragment fragment;

  public NewRecFragment_ViewBinding(NewRecFragment target, View source) {
    this.fragment = target;

    // findRequiredView throws when the ID is absent from source, and the quoted field name is used
    // in that error message.
    target.mLayoutRoot = butterknife.internal.Utils.findRequiredView(source, R.id.new_rec_fragment_layout_root, "field 'mLayoutRoot'");
    // findRequiredViewAsType also casts the found view to the given class, so a layout whose view
    // has another type fails here rather than later.
    target.mRefreshView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_refreshview, "field 'mRefreshView'", PullRefreshView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_errorview, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mPraiseAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_praise_img_anim, "field 'mPraiseAnim'", ImageView.class);
    target.mTxtRefreshIntro = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_rec_refresh_intro, "field 'mTxtRefreshIntro'", TextView.class);
  }
}
