package com.fentera.comi.view.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.HomePageListItem;

final class RankNumView$$ViewInjector$1 extends DebouncingOnClickListener {
  final RankNumView owner;

  RankNumView$$ViewInjector$1(RankNumView owner) {
    this.owner = owner;
  }

  /**
   * Only clicks whose view id is R.id.layout_root act, and they open entry 0. Type 1 opens the
   * details page, type 2 the reader at the entry's episode, and type 3 the in-app browser at its
   * url, each tagged "homepage" with the row's area. Type 4 opens the topic list tagged "topic"
   * without an area. Other types, a null item or list, and an empty list do nothing.
   */
  @Override public final void doClick(View view) {
    RankNumView target = owner;
    if (target.item != null && target.item.mDataList != null && view != null) {
      HomePageListItem.HomePageListItemData data = null;
      switch (view.getId()) {
        case R.id.layout_root:
          if (target.item.mDataList.size() > 0) {
            data = target.item.mDataList.get(0);
          }
          break;
        default:
          break;
      }
      if (data != null) {
        switch (data.mType) {
          case 1:
            Intents.Builder intentBuilder = new Intents.Builder(target.getContext(), DetailsPageActivity.class).setComicFrom(data.getComicID(), "homepage").setArea(target.item.mAreaID, target.item.mAreaTitle);
            target.getContext().startActivity(intentBuilder.intent);
            break;
          case 2:
            intentBuilder = new Intents.Builder(target.getContext(), CoolReaderActivity.class)
                    .setComicEp(data.getComicID(), data.getEPID(), "homepage")
                    .setArea(target.item.mAreaID, target.item.mAreaTitle);
            target.getContext().startActivity(intentBuilder.intent);
            break;
          case 3:
            intentBuilder = new Intents.Builder(target.getContext(), ComiWebBrowserActivity.class)
                    .setBrowser(data.getUrl(), target.getResources().getString(R.string.default_tab_main), "homepage")
                    .setArea(target.item.mAreaID, target.item.mAreaTitle);
            target.getContext().startActivity(intentBuilder.intent);
            break;
          case 4:
            intentBuilder = new Intents.Builder(target.getContext(), ListPageActivity.class).setListPage(data.getTopicID(), 3,
                    target.getResources().getText(R.string.default_tab_main), "topic");
            target.getContext().startActivity(intentBuilder.intent);
            break;
          default:
            break;
        }
      }
    }
  }
}
