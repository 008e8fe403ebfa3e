/*
 * Builds one start intent per screen, keyed by screen class, and drives each through Robolectric's
 * full setup in turn. Any RuntimeException thrown along the way is rethrown as an AssertionError
 * that names the screen. Screens that read extras get them through Intents.Builder, as their
 * starters would, and the update screen gets a filled AppUpdateEvent. The other screens get a bare
 * intent. Extending ScreenTest means every screen opened here is destroyed and the account reset
 * when the test ends.
 */
package com.fentera.comi.activity;

import android.app.Activity;
import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.support.update.ComiUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every screen, opened with the extras its starter puts, inflates a layout that holds each view its
 * binder binds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest extends ScreenTest {

    /**
     * A start intent with no extras, for screens that read none; the builder's intent field is
     * taken as it is, with no setter called.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intents.Builder(RuntimeEnvironment.getApplication(), screen).intent;
    }

    @Test
    public void everyScreenBindsItsLayout() {
        // The update screen reads this event from its extras; it claims an update exists and
        // carries a version name and title so the page has something to show.
        AppUpdateEvent update = new AppUpdateEvent();
        update.hasUpdate = true;
        update.updater = new ComiUpdater();
        update.updater.name = "2.0.7";
        update.updater.title = "Faster pages";

        // LinkedHashMap keeps insertion order, so screens are set up in the order listed and a
        // failure points at the first one that breaks.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(MainActivity.class, intent(MainActivity.class));
        screens.put(DetailsPageActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), DetailsPageActivity.class)
                .setComicId(1001L, "homepage").intent);
        screens.put(CommentActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .setCommentTarget(1001L, 0, "Moon Harbor").intent);
        screens.put(MsgCenterActivity.class, intent(MsgCenterActivity.class));
        screens.put(SearchActivity.class, intent(SearchActivity.class));
        screens.put(ListPageActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), ListPageActivity.class)
                .setListInfo(1L, 3, "Fantasy", "topic").intent);
        screens.put(EventListActivity.class, intent(EventListActivity.class));
        screens.put(SettingActivity.class, intent(SettingActivity.class));
        screens.put(LoginActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setFlag(false).intent);
        Intents.Builder down = new Intents.Builder(RuntimeEnvironment.getApplication(), ComicDownActivity.class);
        down.setComicId(1001L);
        down.setStatFrom("offline_detailspage");
        screens.put(ComicDownActivity.class, down.intent);
        // The same extra key the update screen's own test uses to hand over the event.
        screens.put(UpdateActivity.class, intent(UpdateActivity.class).putExtra("ikey_update_event", update));
        screens.put(FeedBackActivity.class, intent(FeedBackActivity.class));
        screens.put(ReadCutActivity.class, intent(ReadCutActivity.class));
        screens.put(ReadLevelSetActivity.class, intent(ReadLevelSetActivity.class));
        screens.put(UseLegacyActivity.class, intent(UseLegacyActivity.class));
        screens.put(ComiWebBrowserActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), ComiWebBrowserActivity.class)
                .setWebInfo(System.getProperty("comi.server") + "/page/event1.html", "Event", "event_listpage").intent);
        screens.put(CoolReaderActivity.class, new Intents.Builder(RuntimeEnvironment.getApplication(), CoolReaderActivity.class)
                .setComicEpisode(1001L, 2L, "detailspage_btn").intent);

        for (Map.Entry<Class<? extends Activity>, Intent> screen : screens.entrySet()) {
            try {
                // setup() runs the lifecycle through create, start and resume, which is where a
                // screen inflates its layout and binds its views.
                Robolectric.buildActivity(screen.getKey(), screen.getValue()).setup();
            } catch (RuntimeException e) {
                // The original exception stays as the cause, while the message says which screen
                // failed.
                throw new AssertionError(screen.getKey().getSimpleName() + " failed to bind its layout", e);
            }
        }
    }
}
