/*
 * Launches MainActivity with Robolectric and skips the guide if its button shows. It then waits
 * for the home tab to list known titles, taps each other bottom tab and prints its visible text.
 * await drives the main looper, texts walks the view tree collecting the text of views actually on
 * screen, and tap sends raw touch events.
 */
package com.fentera.comi;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.comi.activity.MainActivity;
import com.fentera.comi.task.ServerTaskTest;
import com.fentera.comi.view.homepage.UpdateInfoViewComic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * The start: the server stand-in, then the launcher activity as Android builds it. It prints what the
 * screen shows on each tab (README: the start command), and checks that the home tab shows the
 * server's comics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainActivityTest extends ServerTaskTest {

    @Test
    public void startShowsTheServersComicsOnTheHomeTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first launch plays the guide comic; a user skips it
        await(activity, null);
        // Tapped only when present and shown, so a launch without the guide goes straight on.
        View button = activity.findViewById(R.id.btn_skip);
        if (button != null && button.isShown()) {
            button.performClick();
        }
        // Waits until the title appears, then collects all visible text of the window.
        String home = texts(await(activity, "Moon Harbor"));
        print("Home", home);
        assertTrue(home, home.contains("Moon Harbor") && home.contains("Paper Dragons"));
        // the area whose content_style is info_comic shows its comic in that row
        View styled = find(activity.getWindow().getDecorView(), UpdateInfoViewComic.class::isInstance);
        assertTrue(home, styled != null && texts(styled).contains("Night Train North"));

        // Parallel arrays: names[i] only labels the printout for tabs[i].
        int[] tabs = {R.id.layout_timeLine, R.id.layout_rankList, R.id.layout_bookcase};
        String[] names = {"Timeline", "Ranks", "Bookcase"};
        for (int i = 0; i < tabs.length; i++) {
            tap(activity.findViewById(tabs[i]));
            // A null text makes await idle for the full 300 rounds, giving each tab its whole load
            // time.
            print(names[i], texts(await(activity, null)));
        }
    }

    /** A finger's tap: the bottom bar's tabs take touches, not clicks. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down then up at (1, 1) in the view, 50 ms apart, which the tabs read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the main looper until the screen shows the text (or a few seconds pass); returns the content view. */
    private static View await(MainActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Each round idles the looper clock by 100 ms and sleeps 10 ms of real time for background
        // work, so 300 rounds give 30 s of looper time in about 3 s of wall time.
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (text != null && texts(root).contains(text)) {
                break;
            }
            Thread.sleep(10);
        }
        return root;
    }

    private static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        // Views that are hidden or wholly off screen are skipped along with their children, so
        // only text a user could see is collected.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(String tab, String texts) {
        System.out.println("== " + tab + " ==\n" + texts);
    }
}
