package com.fentera.comi.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two fixed pages that reuse the activity's list views, so each list keeps its state across page
 * changes.
 */
class MsgCenterActivity$6 extends PagerAdapter {

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 is treated as the outbox.
        View v = null;
        if (position == 0) {
            container.addView(activity.inboxListView);
            v = activity.inboxListView;
        }
        else {
            container.addView(activity.outboxListView);
            v = activity.outboxListView;
        }
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (position == 0) {
            container.removeView(activity.inboxListView);
        }
        else {
            container.removeView(activity.outboxListView);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a view matches its object by identity.
        return view == object;
    }
    
    final MsgCenterActivity activity;
    
    MsgCenterActivity$6(MsgCenterActivity activity)
    {
        this.activity = activity;
    }
}
