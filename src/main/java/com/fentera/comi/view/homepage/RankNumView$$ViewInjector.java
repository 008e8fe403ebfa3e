/*
 * Binds the views of a RankNumView to its fields and handles taps on the entry. inject looks up
 * seven required views by resource id and stores them on target. It then attaches a debouncing
 * click listener to one more view, which is not kept in any field. reset nulls the seven fields
 * but leaves that listener attached. The listener holds the click logic itself: it takes the first
 * entry of target.item and starts the activity its type asks for.
 */
package com.fentera.comi.view.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.HomePageListItem;

public class RankNumView$$ViewInjector {
  /**
   * A missing id makes findRequiredView throw, and a view of the wrong type fails its cast. Fields
   * assigned before that point stay set.
   */
  public static void inject(Finder finder, final RankNumView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131231350, "field 'mImgPoster'");
    target.imgPoster = (ImageView) view;
    view = finder.findRequiredView(source, 2131231354, "field 'mTxtNum'");
    target.txtNum = (TextView) view;
    view = finder.findRequiredView(source, 2131231357, "field 'mTxtTitle'");
    target.txtTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131231358, "field 'mTxtSubTitle'");
    target.txtSubTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131231351, "field 'mCategory'");
    target.category = (TrapeTextView) view;
    view = finder.findRequiredView(source, 2131231356, "field 'mTxtRatingLeft'");
    target.txtRatingLeft = (TextView) view;
    view = finder.findRequiredView(source, 2131231355, "field 'mTxtRatingRight'");
    target.txtRatingRight = (TextView) view;
    // This view only gets the listener. doClick picks an entry only when the clicked view's id is
    // R.id.layout_root, so this view's clicks act only if it carries that id.
    view = finder.findRequiredView(source, 2131231349, "method 'handleClick'");
    view.setOnClickListener(
      new EntryClickListener(
        target));
  }

  /**
   * The click listener set in inject is not removed and still holds target.
   */
  public static void reset(RankNumView target) {
    target.imgPoster = null;
    target.txtNum = null;
    target.txtTitle = null;
    target.txtSubTitle = null;
    target.category = null;
    target.txtRatingLeft = null;
    target.txtRatingRight = null;
  }

  /**
   * DebouncingOnClickListener drops rapid repeat clicks; doClick runs for the rest.
   */
  static final class EntryClickListener extends DebouncingOnClickListener {
    final RankNumView owner;

    EntryClickListener(RankNumView owner) {
      this.owner = owner;
    }

    @Override public final void doClick(View view) {
      RankNumView target = owner;
      // Reads target.item at click time, so it opens the entry bound most recently. A null item or
      // list, a null view, or an empty list does nothing.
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
          // Same mapping as PosterViewThreeVertical.handleClick: 1 details, 2 reader at the
          // episode, 3 browser at the URL, 4 topic list page; other types are ignored.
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
              // Only this branch passes "topic" and omits setArea; the other three tag "homepage"
              // with the item's area.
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
}
