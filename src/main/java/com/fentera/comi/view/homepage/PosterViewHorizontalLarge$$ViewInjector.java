/*
 * Looks up a PosterViewHorizontalLarge's views through the ButterKnife finder and stores them in
 * its fields. The poster's click handling is written here rather than forwarded to a method on the
 * view. A tap on the poster takes the first entry of pageItem.mDataList and opens the screen
 * chosen by its mType, and reset clears the view fields.
 */
package com.fentera.comi.view.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.HomePageListItem;

public class PosterViewHorizontalLarge$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.fentera.comi.view.homepage.PosterViewHorizontalLarge target, Object source)
    {
        // Each lookup is required, so a missing view makes the finder throw instead of leaving a
        // null field.
        target.layout = ((RelativeLayout)finder.findRequiredView(source, 2131231312, "field 'mLayout'"));

        View posterView = finder.findRequiredView(source, 2131231314, "field 'mImgPoster' and method 'handleClick'");
        target.imgPoster = ((ImageView)posterView);
        posterView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clickedView)
            {
                // pageItem is read at click time, so the most recently set item is used. An unset
                // or empty list, or a null view, ignores the tap.
                if (target.pageItem == null || target.pageItem.mDataList == null
                        || target.pageItem.mDataList.size() <= 0 || clickedView == null) {
                    return;
                }

                HomePageListItem.HomePageListItemData item = null;
                // This listener is set only on the poster image, which was found by the same id,
                // so the switch picks entry 0.
                switch (clickedView.getId()) {
                    case 2131231314:
                        item = target.pageItem.mDataList.get(0);
                        break;
                    default:
                        break;
                }

                if (item != null) {
                    // mType picks the destination: 1 comic details, 2 reader at the entry's
                    // episode, 3 web page at the entry's URL, 4 topic list; any other value does
                    // nothing. Only types 1 to 3 pass the area id and title.
                    switch (item.mType) {
                        case 1: {
                            target.getContext().startActivity(new Intents.Builder(target.getContext(), DetailsPageActivity.class)
                                    .setComic(item.getComicID(), "homepage")
                                    .setArea(target.pageItem.mAreaID, target.pageItem.mAreaTitle)
                                    .intent);
                            break;
                        }
                        case 2: {
                            target.getContext().startActivity(new Intents.Builder(target.getContext(), CoolReaderActivity.class)
                                    .setReader(item.getComicID(), item.getEPID(), "homepage")
                                    .setArea(target.pageItem.mAreaID, target.pageItem.mAreaTitle)
                                    .intent);
                            break;
                        }
                        case 3: {
                            // The page title is a string resource looked up through the target's
                            // resources; case 4 uses the same resource for the topic list title.
                            target.getContext().startActivity(new Intents.Builder(target.getContext(), ComiWebBrowserActivity.class)
                                    .setWebPage(item.getUrl(), target.getResources().getString(2131361930), "homepage")
                                    .setArea(target.pageItem.mAreaID, target.pageItem.mAreaTitle)
                                    .intent);
                            break;
                        }
                        case 4: {
                            target.getContext().startActivity(new Intents.Builder(target.getContext(), ListPageActivity.class)
                                    .setTopic(item.getTopicID(), 3, target.getResources().getText(2131361930), "topic")
                                    .intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        target.txtSubTitle = ((TextView)finder.findRequiredView(source, 2131231313, "field 'mTxtSubTitle'"));
        target.imgUpdate = ((ImageView)finder.findRequiredView(source, 2131231316, "field 'mImgUpdate'"));
        // category is a TrapeTextView, whose text and colour bindData sets from the entry.
        target.category = ((TrapeTextView)finder.findRequiredView(source, 2131231315, "field 'mCategory'"));
    }

    /**
     * Only the view fields are cleared; the poster's click listener stays attached and still reads
     * target.pageItem when tapped.
     */
    public static void reset(com.fentera.comi.view.homepage.PosterViewHorizontalLarge target)
    {
        target.layout = null;
        target.imgPoster = null;
        target.txtSubTitle = null;
        target.imgUpdate = null;
        target.category = null;
    }
}
