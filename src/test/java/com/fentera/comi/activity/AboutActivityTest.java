package com.fentera.comi.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about page's title bar back button closes it (its version line: SettingActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ScreenTest {

    @Test
    public void backButtonClosesThePage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the title bar's left button (TitleBar$$ViewInjector binds it to onButtonClick)
        click(activity.findViewById(2131230919));
        assertTrue(activity.isFinishing());
    }
}
