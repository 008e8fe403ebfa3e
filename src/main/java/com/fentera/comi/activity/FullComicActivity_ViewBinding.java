/*
 * Fills FullComicActivity's title bar, index container, week and date labels and index view by id
 * at bind time, and clears them in unbind. Each lookup is required, so a missing id or a wrong
 * view class fails immediately.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class FullComicActivity_ViewBinding implements Unbinder
{
    private FullComicActivity target;

    public FullComicActivity_ViewBinding(FullComicActivity target, View source)
    {
        this.target = target;

        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.full_comic_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
        // mIndexLayout and mIndexView are separate ids. The activity scrolls the first and fades
        // the second.
        target.mIndexLayout = Utils.findRequiredViewAsType(source, R.id.full_comic_index, "field 'mIndexLayout'", LinearLayout.class);
        target.mIndexWeek = Utils.findRequiredViewAsType(source, R.id.full_comic_update_index_week, "field 'mIndexWeek'", TextView.class);
        target.mIndexDate = Utils.findRequiredViewAsType(source, R.id.full_comic_update_index_date, "field 'mIndexDate'", TextView.class);
        target.mIndexView = Utils.findRequiredViewAsType(source, R.id.full_comic_update_index, "field 'mIndexView'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        FullComicActivity target = this.target;
        // A second unbind throws, because the target reference has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mComiTitleBar = null;
        target.mIndexLayout = null;
        target.mIndexWeek = null;
        target.mIndexDate = null;
        target.mIndexView = null;
    }
}
