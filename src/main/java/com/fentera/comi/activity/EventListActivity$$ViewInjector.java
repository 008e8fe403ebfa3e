/*
 * Binds the event list screen's title bar, list view, loading view and error view by id, and
 * attaches an item click listener that opens each event by its type; reset clears the four fields.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.EventListResult;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;

public class EventListActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, final EventListActivity activity, Object paramObject)
  {
    activity.titleBar = ((TitleBar)paramFinder.findRequiredView(paramObject, 2131230872, "field 'mTitleBar'"));
    View listView = paramFinder.findRequiredView(paramObject, 2131230873, "field 'mListView' and method 'onItemClick'");
    activity.listView = (ListView)listView;
    ((AdapterView)listView).setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        // Clicks are ignored until the adapter exists and when the clicked position yields no
        // item.
        if (activity.adapter != null) {
          EventListResult.EventItem item = (EventListResult.EventItem) activity.adapter.getItem(paramInt);
          if (item != null) {
            // 0：打开活动网页，1：打开专题列表
            switch (item.event_type) {
              case 0:
                // Type 0 opens the item's event URL in the in-app browser with the event title,
                // the "event_listpage" tag and a fixed source label.
                activity.startActivity(new Intents.Builder(activity, ComiWebBrowserActivity.class)
                    .setWebInfo(item.event_url, activity.getText(R.string.comi_title_event), "event_listpage")
                    .setSource(0L, "\u6d3b\u52a8\u5217\u8868\u9875").intent);
                break;
              case 1:
                // Type 1 opens the list page for the item's topic id with list type 3 and the
                // event title; any other type does nothing.
                activity.startActivity(new Intents.Builder(activity, ListPageActivity.class)
                    .setListInfo(item.event_topic_id, 3, activity.getResources().getText(R.string.comi_title_event), "topic").intent);
                break;
              default:
                break;
            }
          }
        }
      }
    });
    activity.loadingView = ((LoadingView)paramFinder.findRequiredView(paramObject, 2131230875, "field 'mLoadingView'"));
    activity.errorView = ((ErrorView)paramFinder.findRequiredView(paramObject, 2131230874, "field 'mErrorView'"));
  }

  public static void reset(EventListActivity paramEventListActivity)
  {
    paramEventListActivity.titleBar = null;
    paramEventListActivity.listView = null;
    paramEventListActivity.loadingView = null;
    paramEventListActivity.errorView = null;
  }
}
