/*
 * Checks that the video level screen marks one level per network and moves the mark when another
 * level is tapped. The activity is built with an empty intent and set up fully. Each tap is then
 * read back two ways: as the stored preference int for that network, and as which selection marker
 * views are visible.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.PreferenceTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video level screen, opened from the settings, marks the stored level of each network and
 * stores the level tapped, the one the player asks the video in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLevelSetActivityTest extends ScreenTest {

    @Test
    public void tappedLevelIsStoredAndMarked() {
        // The empty intent means the screen gets no extras, so what it first marks comes from
        // stored preferences only.
        VideoLevelSetActivity activity = Robolectric.buildActivity(VideoLevelSetActivity.class, new Intent()).setup().get();
        // nothing stored: standard on mobile networks, super on Wi-Fi
        assertEquals(View.VISIBLE, activity.mIvSelFluent2G.getVisibility());
        assertEquals(View.VISIBLE, activity.mIvSelHighWifi.getVisibility());

        // The tap on the high_2g item ends up storing 1 for mobile networks and showing
        // mIvSelStandard2G, as the asserts below show.
        click(activity.findViewById(R.id.video_level_item_high_2g));
        click(activity.findViewById(R.id.video_level_item_stand_wifi));

        // The fallback 0 differs from the expected 1, so this passes only if the tap wrote the
        // value. On the next line the same holds with fallback 2 against 0.
        assertEquals(1, PreferenceTool.getInt("video_play_level_2g", 0));
        assertEquals(0, PreferenceTool.getInt("video_play_level_wifi", 2));
        // Each network shows exactly one marker: the old 2G mark is hidden when the new one
        // appears, and the same happens on Wi-Fi.
        assertEquals(View.GONE, activity.mIvSelFluent2G.getVisibility());
        assertEquals(View.VISIBLE, activity.mIvSelStandard2G.getVisibility());
        assertEquals(View.VISIBLE, activity.mIvSelFluentWifi.getVisibility());
        assertEquals(View.GONE, activity.mIvSelHighWifi.getVisibility());
    }
}
