/*
 * Binds the title, description and poster views of an UpdateInfoViewEPSimple by layout id and
 * attaches a debounced click listener to its layout view. The listener reads target.item at click
 * time, takes the first data entry and starts an activity chosen by that entry's type. inject must
 * follow inflation of the target's layout. reset nulls the three view fields and leaves the
 * listener and item untouched.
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

public class UpdateInfoViewEPSimple$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final UpdateInfoViewEPSimple target, Object source) {
        View view;
        // findRequiredView fails when an id is absent; the quoted field names only label that
        // error.
        target.titleView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_single_title, "field 'mTxtComicTitle'");
        target.descView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_single_desc, "field 'mTxtDesc'");
        // The view under this id must be an ImageView, or the cast fails.
        target.posterView = (ImageView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_single_poster, "field 'mImgPoster'");
        view = finder.findRequiredView(source, R.id.homepage_feed_image_ep_single_layout, "method 'handleClick'");
        (view)
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public final void doClick(View v) {
                                // Without an item, a data list or the clicked view, the click is
                                // dropped; an empty list also yields no data.
                                if (target.item != null && target.item.mDataList != null && v != null) {
                                    HomePageListItem.HomePageListItemData data = null;
                                    switch (v.getId()) {
                                        // The layout id is the only one with a listener, so every
                                        // handled click uses entry 0.
                                        case R.id.homepage_feed_image_ep_single_layout:
                                            if (target.item.mDataList.size() > 0) {
                                                data = target.item.mDataList.get(0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    if (data != null) {
                                        // Type 1 opens details, 2 opens the reader at the entry's
                                        // episode, 3 opens the web browser at its URL and 4 opens
                                        // a topic list; other types do nothing.
                                        switch (data.mType) {
                                            case 1:
                                                target.getContext()
                                                        .startActivity(new Intents.Builder(target.getContext(), DetailsPageActivity.class)
                                                        .withComic(data.getComicID(), "homepage").withArea(target.item.mAreaID, target.item.mAreaTitle).intent);
                                                break;
                                            case 2:
                                                target.getContext()
                                                        .startActivity(new Intents.Builder(target.getContext(), CoolReaderActivity.class)
                                                        .withEpisode(data.getComicID(), data.getEPID(), "homepage").withArea(target.item.mAreaID, target.item.mAreaTitle).intent);
                                                break;
                                            case 3:
                                                target.getContext()
                                                        .startActivity(new Intents.Builder(target.getContext(), ComiWebBrowserActivity.class)
                                                        .withWebPage(data.getUrl(), target.getResources().getString(2131361930), "homepage")
                                                        .withArea(target.item.mAreaID, target.item.mAreaTitle).intent);
                                                break;
                                            case 4:
                                                target.getContext()
                                                        .startActivity(new Intents.Builder(target.getContext(), ListPageActivity.class)
                                                        .withTopicList(data.getTopicID(), 3, target.getResources().getText(2131361930), "topic").intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Clears only the fields; the target's image-loading callbacks check posterView for null.
     */
    public static void reset(UpdateInfoViewEPSimple target) {
        target.titleView = null;
        target.descView = null;
        target.posterView = null;
    }
}
