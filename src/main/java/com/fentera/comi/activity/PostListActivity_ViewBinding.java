/*
 * Sets PostListActivity's title bar field from the given root view at construction, and nulls it
 * in unbind, which throws if it already ran.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class PostListActivity_ViewBinding implements Unbinder
{
    private PostListActivity target;

    /**
     * The first parameter is the activity and the second is the root view searched for the title
     * bar id.
     */
    public PostListActivity_ViewBinding( PostListActivity source, View view )
    {
        this.target = source;
        source.mTitleBar = Utils.findRequiredViewAsType( view, R.id.post_list_titlebar, "field 'mTitleBar'", ComiTitleBar.class );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        PostListActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;
        target.mTitleBar = null;
    }
}
