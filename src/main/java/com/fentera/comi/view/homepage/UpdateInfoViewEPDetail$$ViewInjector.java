/*
 * Binds the poster image and text views of an UpdateInfoViewEPDetail by layout id and wires its
 * layout so a click opens the destination for the item's first data entry. inject runs after the
 * layout is inflated into the target and writes the target's package-visible fields. The debounced
 * listener reads target.item when clicked, not when injected. reset nulls the view fields, which
 * the target's image-loading callbacks check for, and leaves the listener attached.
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

public class UpdateInfoViewEPDetail$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final UpdateInfoViewEPDetail target, Object source) {
        View view;
        // The quoted field names differ from the target's fields; they appear only in the error
        // raised when a required view is missing.
        target.titleView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_comic_title, "field 'mTxtComicTitle'");
        target.subtitleView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_title, "field 'mTxtEPTitle'");
        target.updateView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_update, "field 'mTxtUpdate'");
        // Raw numeric ids get the same required-view check as the R constants.
        target.commentCountView = (TextView) finder.findRequiredView(source, 2131231448, "field 'mTxtCommentCount'");
        target.praiseCountView = (TextView) finder.findRequiredView(source, 2131231450, "field 'mTxtPraiseCount'");
        target.thirdTitleView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_desc, "field 'mTxtDesc'");
        target.ratingLeftView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_rating_left, "field 'mTxtRatingLeft'");
        target.ratingRightView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_rating_right, "field 'mTxtRatingRight'");
        // The view under this id must be an ImageView, or the cast fails.
        target.posterView = (ImageView) finder.findRequiredView(source, R.id.homepage_feed_image_ep_poster, "field 'mImgPoster'");
        // The listener goes on the whole card layout, not on the individual views.
        view = finder.findRequiredView(source, R.id.homepage_feed_image_ep_layout, "method 'handleClick'");
        (view)
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public final void doClick(View v) {
                                // A click with no item, no data list or no view does nothing, and
                                // an empty list leaves data null.
                                if (target.item != null && target.item.mDataList != null && v != null) {
                                    HomePageListItem.HomePageListItemData data = null;
                                    switch (v.getId()) {
                                        case R.id.homepage_feed_image_ep_layout:
                                            if (target.item.mDataList.size() > 0) {
                                                data = target.item.mDataList.get(0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    if (data != null) {
                                        // Type 1 opens details, 2 opens the reader at the entry's
                                        // comic and episode ids, 3 opens the web browser at the
                                        // entry's URL with a string resource as title, and 4 opens
                                        // a topic list; other types are ignored. Only types 1 to 3
                                        // carry the item's area id and title.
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
                                                // Topic lists are tagged "topic" instead of
                                                // "homepage" and get the constant 3 and a text
                                                // resource as title.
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
     * Nulls all nine view fields; item and refreshState stay as they were.
     */
    public static void reset(UpdateInfoViewEPDetail target) {
        target.titleView = null;
        target.subtitleView = null;
        target.updateView = null;
        target.commentCountView = null;
        target.praiseCountView = null;
        target.thirdTitleView = null;
        target.ratingLeftView = null;
        target.ratingRightView = null;
        target.posterView = null;
    }
}
