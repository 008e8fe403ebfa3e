/*
 * Two static navigate methods build an Intents.Builder for the chosen target and start it on the
 * given context. Nothing starts when the context or target is null, when a content handles its own
 * action, or when the action type is unknown. The stat info's stat_from goes into the comic,
 * episode and url targets, and its area id and name are added to every content target.
 */
package com.fentera.comi.data;

import android.content.Context;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.AnimeActivity;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.EventListActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.HomePageResult;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.StatInfo;

/**
 * Opens what a recommendation-area content or an area header points at, the way the home page
 * views do: a comic opens its details page, an episode the reader, a url the in-app browser, an
 * anime (15) its anime page; an
 * area header opens its list page or the event list. The stat info tags the page opened.
 */
public class AreaContentNavigator {

    /**
     * Colour of a category tag that has no colour of its own.
     */
    public static int getDefaultColorRes() {
        return R.color.CC_theme_color_1;
    }

    public static void navigate(Context context, ContentAction content, StatInfo statInfo) {
        // handleAction returning true means the content has dealt with the click itself, so no
        // page is opened.
        if (context == null || content == null || content.handleAction()) {
            return;
        }

        String from = statInfo != null ? statInfo.stat_from : null;
        Intents.Builder builder = null;
        // Action type 1 opens a comic, 2 an episode, 3 a url and 15 an anime; any other type
        // leaves builder null and opens nothing.
        switch (content.getActionType()) {
            case 1:
                builder = new Intents.Builder(context, DetailsPageActivity.class).setComicFrom(content.getComicID(), from);
                break;
            case 2:
                builder = new Intents.Builder(context, CoolReaderActivity.class)
                        .setComicEp(content.getComicID(), content.getEpisodeID(), from);
                break;
            case 3:
                builder = new Intents.Builder(context, ComiWebBrowserActivity.class)
                        .setBrowser(content.getUrl(), context.getResources().getString(R.string.default_tab_main), from);
                break;
            case 15:
                builder = new Intents.Builder(context, AnimeActivity.class).setAnime(content.getAnimeID(), -1L);
                break;
            default:
                break;
        }

        if (builder != null) {
            if (statInfo != null) {
                builder.setArea(statInfo.stat_area_id, statInfo.stat_from_name);
            }
            context.startActivity(builder.intent);
        }
    }

    public static void navigate(Context context, RecArea area) {
        // Headers marked not clickable are ignored.
        if (context == null || area == null || !area.mClickAble) {
            return;
        }

        // Any area action other than list page and event page opens nothing.
        switch (area.mAreaAction) {
            case HomePageResult.AREA_ACTION_LISTPAGE:
                // list page type 2 is an area
                context.startActivity(new Intents.Builder(context, ListPageActivity.class)
                        .setListPage(area.mAreaID, 2, area.mAreaTitle, area.getStatInfo().stat_from)
                        .intent);
                break;
            case HomePageResult.AREA_ACTION_EVENTPAGE:
                context.startActivity(new Intents.Builder(context, EventListActivity.class).intent);
                break;
            default:
                break;
        }
    }
}
