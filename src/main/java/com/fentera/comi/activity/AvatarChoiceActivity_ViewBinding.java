/*
 * Binds AvatarChoiceActivity's title bar and grid from the inflated layout. There are no click
 * bindings, so unbind only drops the target reference, and it throws if called twice.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class AvatarChoiceActivity_ViewBinding implements Unbinder{

	private AvatarChoiceActivity target;

	public AvatarChoiceActivity_ViewBinding(AvatarChoiceActivity target, View source)
	{
		this.target = target;

		// Both views are required. A missing id or a wrong type fails here with the quoted field
		// name in the message.
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.avatar_choice_titlebar, "field 'mTitleBar'", ComiTitleBar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.avatar_choice_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

	}
}
