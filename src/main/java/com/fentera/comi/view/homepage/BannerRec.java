/*
 * An ImageView that is its own click listener: setData stores a HomePageListItemData and loads its
 * poster, and onClick switches on the item's mType to build an Intents.Builder for the matching
 * activity. areaId and areaTitle are plain public fields that BannerView's adapter sets; they go
 * with types 1 to 3 but not with the topic list. Unknown types, and clicks before data is set, do
 * nothing.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;

/**
 * One page of the home page banner: the poster of one banner entry. A click opens the entry the
 * way the other home page posters do (1 details, 2 reader, 3 web page, 4 topic list).
 */
public class BannerRec extends ImageView implements View.OnClickListener {
    public long areaId;
    public String areaTitle;
    private HomePageListItem.HomePageListItemData data;

    public BannerRec(Context context) {
        super(context);
        // CENTER_CROP fills the page and crops the overflow while keeping the poster's aspect
        // ratio.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setOnClickListener(this);
    }

    public final void setData(HomePageListItem.HomePageListItemData data) {
        this.data = data;
        // Null data leaves the image shown before in place; only the stored data is cleared.
        if (data != null) {
            // The poster path comes from Configs.getPosterUrl with argument 1 and is made absolute
            // by getFullUrl, then passed to the shared loader with no callback.
            ComiImageLoader.getInstance().displayDefault(Configs.getFullUrl(Configs.getPosterUrl(data.mPoster, 1)), this, null);
        }
    }

    @Override
    public void onClick(View view) {
        if (data == null) {
            return;
        }
        Context context = getContext();
        switch (data.mType) {
            case 1:
                // Opens the comic's details page and tags it with the banner's area.
                context.startActivity(new Intents.Builder(context, DetailsPageActivity.class)
                        .setComic(data.getComicID(), "homepage")
                        .setArea(areaId, areaTitle)
                        .intent);
                break;
            case 2:
                // Opens the reader at the entry's episode.
                context.startActivity(new Intents.Builder(context, CoolReaderActivity.class)
                        .setReader(data.getComicID(), data.getEPID(), "homepage")
                        .setArea(areaId, areaTitle)
                        .intent);
                break;
            case 3:
                // Opens the entry's web address in the in-app browser, titled with the app name.
                context.startActivity(new Intents.Builder(context, ComiWebBrowserActivity.class)
                        .setWebPage(data.getUrl(), getResources().getString(R.string.comi_app_name), "homepage")
                        .setArea(areaId, areaTitle)
                        .intent);
                break;
            case 4:
                // Passes 3 and the app name to setTopic; no area info is attached here.
                context.startActivity(new Intents.Builder(context, ListPageActivity.class)
                        .setTopic(data.getTopicID(), 3, getResources().getText(R.string.comi_app_name), "topic")
                        .intent);
                break;
            default:
                break;
        }
    }
}
