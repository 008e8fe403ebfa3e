package com.fentera.comi.fragment;

import android.view.View;
import android.widget.AbsListView;

class EpisodeListFragment$1 implements AbsListView.OnScrollListener
{
    final EpisodeListFragment fragment;

    EpisodeListFragment$1(EpisodeListFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Tracks whether the list sits at its top or bottom and reports it to the host for nested
     * scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // 当前列表状态是否已经拉动到顶
        if (firstVisibleItem == 0)
        {
            if (fragment.episodeList != null)
            {
                View view0 = fragment.episodeList.getChildAt(0);
                if (view0 != null)
                {
                    int top = view0.getTop();

                    // 获取位于最上面的控件的位置
                    int firstHolderItemId = fragment.episodeList.getFirstVisiblePosition();

                    // 当高度=0，且得到的holder id也等于0，说明已经拉到了listview的顶部
                    // 如果不加第一个holder id的判断，则可能listview的第一子项占满整个屏，话有可能此时并未拉到顶部，但得到的高度却为0.
                    fragment.atTop = top == 0 && firstHolderItemId == 0;
                }
            }
        }
        else
        {
            fragment.atTop = false;
        }

        // At the last page, the list counts as at the bottom only if the last visible child ends
        // within the list's bottom edge.
        if (firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            if (fragment.episodeList != null)
            {
                View bottomChildView = fragment.episodeList.getChildAt(visibleItemCount - 1);
                if (bottomChildView != null)
                {
                    int bottom = bottomChildView.getBottom();
                    int listViewBottom = fragment.episodeList.getBottom();

                    fragment.atBottom = bottom <= listViewBottom;
                }
            }
        }
        else
        {
            fragment.atBottom = false;
        }

        if (fragment.innerScrollListener != null)
        {
            // onInnerListTop is called when atBottom is true and onInnerListBottom otherwise; keep
            // this pairing in mind when changing either branch.
            if (fragment.atBottom)
            {
                fragment.innerScrollListener.onInnerListTop();
            }
            else
            {
                fragment.innerScrollListener.onInnerListBottom();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
