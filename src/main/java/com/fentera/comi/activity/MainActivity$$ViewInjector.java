/*
 * Binds MainActivity's bottom bar: inject looks up the required app_bottom_bar view in the source
 * and casts it into bottomBar, and reset clears that field again.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.view.BottomBar;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fentera.comi.activity.MainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bottom_bar, "field 'mBottomBar'");
        target.bottomBar = (BottomBar) view;
    }

    public static void reset(com.fentera.comi.activity.MainActivity target) {
        target.bottomBar = null;
    }
}
