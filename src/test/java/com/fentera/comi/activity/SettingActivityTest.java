package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.PreferenceTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the settings the about page shows the app's version, and the read quality screen stores the
 * chosen image level.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTest {

    @Test
    public void aboutItemOpensTheAboutPageWithTheVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(2131230974).performClick();
        Intent about = next(settings);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains(
                page.getString(R.string.app_name) + " " + AppInfo.getVersionName()));
    }

    @Test
    public void readQualityChoiceIsStored() {
        ReadLevelSetActivity activity = Robolectric.buildActivity(ReadLevelSetActivity.class).setup().get();
        activity.findViewById(R.id.read_level_rlStandardWifi).performClick();
        assertEquals(2, PreferenceTool.getInt("read_image_level_wifi", 3));
        // the click listener takes the next click once the main loop has moved on
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.read_level_rlHigh2G).performClick();
        assertEquals(3, PreferenceTool.getInt("read_image_level_2g", 1));
    }
}
