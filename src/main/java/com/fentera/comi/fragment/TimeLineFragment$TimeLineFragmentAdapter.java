package com.fentera.comi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Pages are cached by position and created lazily; count always equals the length of the last
 * title array.
 */
class TimeLineFragment$TimeLineFragmentAdapter extends ComiFragmentPagerAdapter {
    final TimeLineFragment fragment;
    ComiFragmentCacher   fragmentCache;
    private int          currentDay = 0;
    String[]             titles;
    int                  count      = 0;

    public TimeLineFragment$TimeLineFragmentAdapter(TimeLineFragment fragment, FragmentManager fm, int dayValue) {
        super(fm);
        this.fragment = fragment;
        currentDay = dayValue;
    }

    public void updateItems() {
        if (null == fragmentCache) {
            fragmentCache = new ComiFragmentCacher(count);
        }

        // The cache only grows; it never shrinks when fewer days arrive.
        if (fragmentCache.size() < count) {
            fragmentCache.updateSize(count - fragmentCache.size());
        }

        if (null != this.fragment.timeLineItems) {

            TimeLineFragment$TimeLineFragmentAdapter adapter = this.fragment.pagerAdapter;
            // Only pages already in the cache get new data here; uncached pages take their data
            // when getItem creates them.
            for (int i = 0; i < adapter.count; ++i) {
                TimeLinePageFragment fragment = (TimeLinePageFragment) adapter.fragmentCache.get(i);
                if (null == fragment) {
                    continue;
                }

                if (i < adapter.fragment.timeLineItems.size()) {
                    fragment.setData(adapter.fragment.timeLineItems.get(i));
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setTimeLineTitles(String[] titlesArray) {
        this.titles = titlesArray;
        this.count = titlesArray.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes setTimeLineTitles has run; titles is null before the first successful load.
        return this.titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Frees the cached page so the next getItem builds a new one for that position.
        this.fragmentCache.releaseAt(position);
    }

    @Override
    public Fragment getItem(int position) {
        ComiFragmentBase fragment = null;
        // Returns null until the cache exists and for positions past count.
        if (fragmentCache != null && position < count) {
            fragment = fragmentCache.get(position);
            if (fragment == null) {
                // Page day values start at 1, so position 0 becomes day 1.
                fragment = TimeLinePageFragment.newInstance(position + 1/* weekday value */, currentDay);
                if ((this.fragment.timeLineItems != null) && (position < this.fragment.timeLineItems.size())) {
                    ((TimeLinePageFragment)fragment).setData(this.fragment.timeLineItems.get(position));
                }
                fragmentCache.put(position, fragment);
            }

        }
        return fragment;
    }
}
