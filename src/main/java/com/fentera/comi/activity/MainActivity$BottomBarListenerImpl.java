package com.fentera.comi.activity;

import android.support.v4.app.Fragment;

import com.fentera.comi.fragment.TimeLineFragment;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.view.BottomBar;

/**
 * Maps bottom bar ids 0..3 to tab indexes; other ids are ignored.
 */
class MainActivity$BottomBarListenerImpl implements BottomBar.BottomBarListener {
    final MainActivity activity;

    MainActivity$BottomBarListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int id) {
        switch (id) {
            case 0:
                activity.switchFragment(0);
                break;
            case 1:
                activity.switchFragment(1);
                break;
            case 2:
                activity.switchFragment(2);
                break;
            case 3:
                activity.switchFragment(3);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemDoubleClicked(int id) {
        // Double tapping the timeline tab while it is shown pages to today's weekday; any other
        // double tap acts as a single select.
        if (id == 1 &&
                activity.fragmentAdapter.currentIndex == 1) {
            Fragment fragment = activity.fragmentAdapter.getCurrentFragment();
            if (fragment != null && fragment instanceof TimeLineFragment) {
                TimeLineFragment timeLineFragment = (TimeLineFragment) fragment;
                // Converts the weekday number to a zero-based page index.
                int curPage = DeviceInfo.getWeekDay() - 1;
                if (timeLineFragment.viewPager != null &&
                        timeLineFragment.viewPager.getCurrentItem() != curPage) {
                    timeLineFragment.viewPager.a(curPage, true);
                }
            }
        } else {
            onItemSelected(id);
        }
    }
}
