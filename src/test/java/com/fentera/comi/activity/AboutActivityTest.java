/*
 * Opens AboutActivity and checks its window text for the name and version, then clicks the title
 * bar's back button and expects the activity to finish.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import com.fentera.comi.toolbox.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about page shows the program's name, Comi, with its version (opened from the settings:
 * SettingActivityTest); its title bar back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ScreenTest {

    @Test
    public void showsTheProgramsNameAndVersionAndBackClosesIt() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version comes from AppInfo at run time, so the check holds for any build.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Comi " + AppInfo.getVersionName()));
        // the title bar's left button (TitleBar$$ViewInjector binds it to onButtonClick)
        click(activity.findViewById(2131230919));
        // isFinishing is checked right after the click, so the close must happen within the click
        // itself.
        assertTrue(activity.isFinishing());
    }
}
