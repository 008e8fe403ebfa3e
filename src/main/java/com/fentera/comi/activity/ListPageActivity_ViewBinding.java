/*
 * Fills the list-page activity's title bar field from the inflated layout at construction and
 * nulls it in unbind, which throws if called a second time.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class ListPageActivity_ViewBinding implements Unbinder
{
    private ListPageActivity target;

    public ListPageActivity_ViewBinding( ListPageActivity target, View source )
    {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view is not a ComiTitleBar, and
        // the quoted text names the field in that error.
        target.mComiTitleBar = Utils.findRequiredViewAsType( source, R.id.listpage_title, "field 'mComiTitleBar'", ComiTitleBar.class );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        ListPageActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;
        target.mComiTitleBar = null;
    }
}
