/*
 * Looks up the title bar and the pull-to-refresh list in an inflated level-detail layout and
 * stores them in the activity's fields. unbind clears those fields again. The constructor must run
 * before the fields are read, and unbind may run only once.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshRecyclerView;

public class LevelDetailActivity_ViewBinding implements Unbinder
{
    private LevelDetailActivity target;

    public LevelDetailActivity_ViewBinding( LevelDetailActivity target, View source )
    {
        this.target = target;
        target.mComiTitleBar = Utils.findRequiredViewAsType( source, R.id.level_detail_title, "field 'mComiTitleBar'", ComiTitleBar.class );
        target.mRecyclerView = Utils.findRequiredViewAsType( source, R.id.level_detail_recyclerview, "field 'mRecyclerView'", PullRefreshRecyclerView.class );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        LevelDetailActivity target = this.target;
        // A null target means unbind already ran, because the line below clears it, so a second
        // call throws instead of silently passing.
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;
        target.mComiTitleBar = null;
        target.mRecyclerView = null;
    }
}
