package com.fentera.comi.fragment;

import android.view.View;

import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.task.business.HomePageTask;

import java.util.List;

class HomePageFragment$4 implements HomePageTask.HomePageTaskListener
{
    final HomePageFragment fragment;

    HomePageFragment$4(HomePageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int result, int count, List<HomePageListItem> list)
    {
        switch (result)
        {
            case 501:
                // Each result code is paired with an expected count value: 501 needs 499 and 502
                // needs 501. Data is shown only when a list is also present.
                if (count == 499 && list != null)
                {
                    if (fragment.adapter.replaceItems(list))
                    {
                        fragment.adapter.notifyDataSetChanged();
                    }

                    fragment.errorView.setVisibility(View.GONE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.refreshListView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.VISIBLE);
                }
                break;

            case 502:
                if (count == 501 && list != null)
                {
                    if (fragment.adapter.replaceItems(list))
                    {
                        fragment.adapter.notifyDataSetChanged();
                    }

                    fragment.errorView.setVisibility(View.GONE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.refreshListView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    break;
                }

                // The error view appears only when nothing was shown before, so existing content
                // is kept when a refresh fails.
                if (fragment.adapter.getCount() == 0)
                {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.refreshListView.setVisibility(View.INVISIBLE);
                    fragment.listView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
