/*
 * Each test builds SettingActivity, or a screen it leads to, and taps a row found by its view id.
 * It then checks the effect: a view's visibility, a file gone from disk, the next screen's intent,
 * the page a web view loaded, or a stored preference. Robolectric records started screens rather
 * than launching them, so a follow-on screen is built by hand from the recorded intent.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/**
 * The settings show no new version tip when there is none, clear the image cache with the rest;
 * from them the about page shows the app's version, the terms row shows the server's terms page,
 * and the read quality screen stores the chosen image level.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTest {

    @Test
    public void noNewVersionTipWithoutANewerVersion() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the cache size is shown once the stored update result was read
        await(() -> !"0 KB".equals(settings.cacheSizeText.getText().toString()));
        assertEquals(View.GONE, settings.updateNewTip.getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        // the Application sets the loader up in this test's storage (the loader outlives an Application)
        ImageLoader.getInstance().destroy();
        RuntimeEnvironment.getApplication().onCreate();
        ComiImageLoader.getInstance().loadBitmap("img/cover.png");
        // The path is resolved while the image is cached, so the wait below watches the file on
        // disk rather than asking the cleared loader.
        final File image = new File(ComiImageLoader.getInstance().getCachedPath("img/cover.png"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Found by its raw view id; the clear is checked with a wait rather than at once.
        click(settings.findViewById(2131230959));
        await(() -> !image.exists());
    }

    @Test
    public void aboutItemOpensTheAboutPageWithTheVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(2131230974));
        Intent about = next(settings);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The expected line joins the app name and the version name with one space; for example, a
        // name X and version 1.2 give "X 1.2".
        assertTrue(texts(page.getWindow().getDecorView()).contains(
                page.getString(R.string.app_name) + " " + AppInfo.getVersionName()));
    }

    @Test
    public void termsRowShowsTheServersTermsPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(2131230972));
        UseLegacyActivity terms = Robolectric.buildActivity(UseLegacyActivity.class, next(settings)).setup().get();
        // The URL the web view last loaded, as Robolectric's shadow records it. The shadow renders
        // nothing, so the test fetches that URL itself.
        String url = shadowOf(terms.webView.webView).getLastLoadedUrl();
        // The \A delimiter makes next() return the whole stream as one token, so the whole page
        // body is searched.
        assertTrue(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next().contains("Terms"));
    }

    @Test
    public void readQualityChoiceIsStored() {
        ReadLevelSetActivity activity = Robolectric.buildActivity(ReadLevelSetActivity.class).setup().get();
        click(activity.findViewById(R.id.read_level_rlStandardWifi));
        // Each default differs from the expected value (3 where 2 is expected, 1 where 3 is
        // expected), so an assertion fails if nothing was stored.
        assertEquals(2, PreferenceTool.getInt("read_image_level_wifi", 3));
        click(activity.findViewById(R.id.read_level_rlHigh2G));
        assertEquals(3, PreferenceTool.getInt("read_image_level_2g", 1));
    }
}
