/*
 * Binds the text views of an UpdateInfoViewComic by layout id and wires the card's layout so a
 * click opens the content of the item's first data entry. inject must run after the layout is
 * inflated into the target, because it looks the views up there. It assigns the target's
 * package-visible view fields directly and attaches a debounced click listener. The listener reads
 * target.item at click time, so the item set most recently is the one opened. reset nulls the view
 * fields again but leaves the click listener in place.
 */
package com.fentera.comi.view.homepage;

import android.view.View;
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

public class UpdateInfoViewComic$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final UpdateInfoViewComic target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the inflated layout; the quoted field name
        // only labels that error.
        target.titleView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_title, "field 'mTxtTitle'");
        target.categoryView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_category, "field 'mTxtCategory'");
        target.ratingLeftView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_rating_left, "field 'mTxtRatingLeft'");
        target.ratingRightView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_rating_right, "field 'mTxtRatingRight'");
        target.descView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_desc, "field 'mTxtDesc'");
        target.updateView = (TextView) finder.findRequiredView(source, R.id.homepage_feed_image_comic_update, "field 'mTxtUpdate'");
        // These two ids are raw resource ids, and they get the same required-view check as the R
        // constants.
        target.commentCountView = (TextView) finder.findRequiredView(source, 2131231436, "field 'mTxtCommentCount'");
        target.praiseCountView = (TextView) finder.findRequiredView(source, 2131231438, "field 'mTxtPraiseCount'");
        // Only the whole card layout gets a listener, not the individual text views.
        view = finder.findRequiredView(source, R.id.homepage_feed_image_comic_layout, "method 'handleClick'");
        (view)
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public final void doClick(View v) {
                                // If there is no item, no data list or no clicked view, the click
                                // does nothing; an empty list below also leaves data null.
                                if (target.item != null && target.item.mDataList != null && v != null) {
                                    HomePageListItem.HomePageListItemData data = null;
                                    switch (v.getId()) {
                                        // The layout's own id is the only handled id, so every
                                        // handled click uses entry 0 of mDataList.
                                        case R.id.homepage_feed_image_comic_layout:
                                            if (target.item.mDataList.size() > 0) {
                                                data = target.item.mDataList.get(0);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    if (data != null) {
                                        // mType picks the destination: 1 opens comic details, 2
                                        // opens the reader at an episode, 3 opens a web page and 4
                                        // opens a topic list; any other value does nothing. Types
                                        // 1 to 3 tag the intent with "homepage" and the item's
                                        // area id and title.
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
     * Clears only the view fields; target.item and the click listener remain.
     */
    public static void reset(UpdateInfoViewComic target) {
        target.titleView = null;
        target.categoryView = null;
        target.descView = null;
        target.updateView = null;
        target.commentCountView = null;
        target.praiseCountView = null;
        target.ratingLeftView = null;
        target.ratingRightView = null;
    }
}
