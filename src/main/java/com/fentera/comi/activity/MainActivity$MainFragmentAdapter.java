package com.fentera.comi.activity;

import android.support.v4.app.Fragment;

import com.fentera.comi.fragment.BookCaseFragment;
import com.fentera.comi.fragment.ComiFragmentBase;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.HomePageFragment;
import com.fentera.comi.fragment.RankListFragment;
import com.fentera.comi.fragment.TimeLineFragment;

/**
 * Holds the four tab fragments in tab order and a cacher keyed by the same index; currentIndex
 * starts at 0.
 */
class MainActivity$MainFragmentAdapter {
    final MainActivity mainActivity;

    int currentIndex;

    ComiFragmentCacher cacher;

    private ComiFragmentBase[] fragments;

    public MainActivity$MainFragmentAdapter(MainActivity activity) {
        mainActivity = activity;

        currentIndex = 0;
        fragments = new ComiFragmentBase[] { HomePageFragment.newInstance(), TimeLineFragment.newInstance(),
                RankListFragment.newInstance(), BookCaseFragment.newInstance() };
        cacher = new ComiFragmentCacher(fragments.length);
    }

    public final Fragment getCurrentFragment() {
        return cacher.get(currentIndex);
    }

    /**
     * Puts the fragment into the cacher on first use, so getCurrentFragment returns null for a tab
     * never fetched.
     */
    public final Fragment getFragment(int index) {
        Fragment fragment = cacher.get(index);
        if(fragment == null) {
            fragment = fragments[index];
            cacher.put(index, (ComiFragmentBase) fragment);
        }
        return fragment;
    }
}
