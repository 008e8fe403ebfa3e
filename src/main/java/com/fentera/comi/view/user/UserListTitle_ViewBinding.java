/*
 * Binds UserListTitle's main title field to its TextView on construction and nulls it on unbind. A
 * second unbind throws IllegalStateException because target was cleared the first time.
 */
package com.fentera.comi.view.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class UserListTitle_ViewBinding implements Unbinder {
  private UserListTitle target;

  public UserListTitle_ViewBinding(UserListTitle target, View source) {
    this.target = target;

    target.mTxtTitleMain = Utils.findRequiredViewAsType(source, R.id.author_list_title_txt_main, "field 'mTxtTitleMain'", TextView.class);
  }

  @Override
  public void unbind() {
    UserListTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitleMain = null;
  }
}
