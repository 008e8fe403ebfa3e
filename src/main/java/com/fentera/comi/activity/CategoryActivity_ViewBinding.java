/*
 * Binds CategoryActivity's title bar, its only bound view. unbind drops the target reference and
 * throws on a second call.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class CategoryActivity_ViewBinding implements Unbinder{

	private CategoryActivity target;

	public CategoryActivity_ViewBinding(CategoryActivity target, View source)
	{
		this.target = target;

		// Fails with the quoted field name if the layout lacks the title bar or holds a view of
		// another type.
		target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.category_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
	}

	@Override
	public void unbind()
	{
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

	}
}
