/*
 * Base class for the Robolectric screen tests. An @After hook cancels tasks, drains the main
 * looper, destroys every live activity and clears the account. Static helpers read views and
 * simulate taps. The text helpers walk a view tree depth-first, collecting each TextView's text in
 * child order; rows and holders feed them views the adapters draw, so a list's contents can be
 * checked without scrolling. Every tap helper ends by idling the main looper, so work the tap
 * posted has run before the test asserts.
 */
package com.fentera.comi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskExecutor;

import com.fentera.comi.task.ServerTaskTest;

/**
 * Shared by the screen tests (the server and await of ServerTaskTest): each test's screens and
 * account end with it, and a list is read as the rows or texts its adapter draws.
 */
public abstract class ScreenTest extends ServerTaskTest {

    /**
     * A test's screens end with it (a screen left open would go on answering the events of later
     * tests, e.g. reload for their sign-ins; its tasks are cancelled first, so none answers into a
     * later test's screens), and a test that signs in leaves the next one signed out,
     * with no stored account (the database outlives a test).
     */
    @After
    public void signOut() {
        ComiTaskExecutor.getInstance().cancelAllTasks();
        // Runs what the main looper already holds, so callbacks queued before the cancel finish
        // before their screens are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                // Activities already in DESTROYED are skipped so none is destroyed twice; every
                // other stage is torn down.
                if (stage != Stage.DESTROYED) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                }
            }
        }
        ComiAccount.resetInstance(false);
        ComiDB.clearAccounts();
    }

    /**
     * Runs body with the program pointed at a closed port (the protocol host too, which an earlier
     * handshake may have pinned), then at the live server again; returns what body returns.
     */
    static <T> T offline(Callable<T> body) throws Exception {
        String live = System.getProperty("comi.server");
        // Nothing serves port 1 on the loopback address, so requests made inside body fail to
        // connect.
        System.setProperty("comi.server", "http://127.0.0.1:1");
        Configs.setProtocolHost("http://127.0.0.1:1");
        try {
            return body.call();
        } finally {
            System.setProperty("comi.server", live);
            Configs.setProtocolHost(live);
        }
    }

    /**
     * A TextView adds its text and is not descended into; other ViewGroups are walked child by
     * child; views of neither kind add nothing. Buttons and edit fields are TextViews and count
     * too. For example, a row holding an ImageView and a layout with two TextViews yields those
     * two texts in layout order.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /** The texts of the views, one after the other. */
    static List<String> allTexts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View view : views) {
            texts(view, out);
        }
        return out;
    }

    /**
     * Each position is drawn fresh, with a null convert view and the list as parent, so rows off
     * screen are read too. A list without an adapter gives an empty result.
     */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out;
    }

    /** Each row of the list as its adapter draws it: a holder made for the row's view type, bound. */
    @SuppressWarnings("unchecked")
    static List<View> holders(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for every position, never recycled, so each returned view is separate.
            // Unlike rows, this expects an adapter to be set.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    /**
     * A tap on the view; the main loop then moves on, which also lets ButterKnife's debounced
     * listeners take the next tap.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap at the middle of the view, as its window takes it. */
    static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 300) that is 80 wide and 40 high is
        // tapped at (140, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view so the event travels down the hierarchy as a real touch would.
        // Down and up share the down time and are 50 ms apart, well short of a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last (null when none). */
    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the one
        // started before it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
