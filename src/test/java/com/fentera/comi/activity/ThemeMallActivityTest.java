/*
 * open builds the mall and waits for its grid to show. cell draws a fresh holder for a position,
 * while inUse inspects the view the layout manager actually laid out, so its answer reflects what
 * is on screen. Each signed-in test uses its own sign-in key, and the base class signs out
 * afterwards. As a result, a theme put on or bought in one test does not carry into another.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.fentera.comi.R;
import com.fentera.comi.pay.BuyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The theme mall, opened from the Mine page, shows the server's themes with the one in use checked;
 * a free theme is put on, a paid one asks to be bought and stays unbought.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeMallActivityTest extends ScreenTest {

    private static ThemeMallActivity open() throws Exception {
        final ThemeMallActivity activity = Robolectric.buildActivity(ThemeMallActivity.class).setup().get();
        await(() -> activity.mRecyclerView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The theme at a position as its grid cell draws it. */
    private static View cell(ThemeMallActivity activity, int position) {
        // A freshly bound holder, not the one on screen, so a click on it runs the adapter's
        // listeners whatever the layout is.
        return holders(activity.mRecyclerView.recyclerView).get(position);
    }

    /** The in-use mark shows on the theme's cell in the grid (shown, and not cut off by the cell). */
    private static boolean inUse(ThemeMallActivity activity, int position) {
        View mark = activity.mRecyclerView.recyclerView.getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.theme_item_iv_checkbox);
        // isShown requires this view and every ancestor to be visible. getGlobalVisibleRect
        // returns false when none of the view lies in the visible area, for example when its cell
        // clips it.
        return mark.isShown() && mark.getGlobalVisibleRect(new Rect());
    }

    static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void aReaderPutsOnAFreeTheme() throws Exception {
        RechargeActivityTest.signIn("qq-theme-1");
        final ThemeMallActivity activity = open();
        assertEquals(3, activity.mRecyclerView.recyclerView.getAdapter().getItemCount());
        assertTrue(inUse(activity, 0));

        // A touch at the cell's real screen position, not a click, so the cell's touch handling
        // runs as it would for a finger.
        touch(activity.mRecyclerView.recyclerView.getLayoutManager().findViewByPosition(1));
        await(() -> inUse(activity, 1));
        assertFalse(inUse(activity, 0));
    }

    @Test
    public void anUnboughtThemeAsksToBeBoughtAndStaysUnbought() throws Exception {
        RechargeActivityTest.signIn("qq-theme-2");
        final ThemeMallActivity activity = open();
        click(cell(activity, 2).findViewById(R.id.theme_item_view_bgmask));
        BuyDialog dialog = (BuyDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("50")); // the price
        click(withText(dialog.getWindow().getDecorView(), activity.getString(R.string.confirm)));
        await(() -> activity.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        // A new screen loads the themes again, so the unbought state comes from a fresh load
        // rather than from the first screen's memory.
        ThemeMallActivity again = open();
        assertFalse(inUse(again, 2));
    }

    @Test
    public void aGuestTappingAThemeIsSentToLogin() throws Exception {
        ThemeMallActivity activity = open();
        // No sign-in here, so the tap starts the login screen instead of opening a dialog.
        click(cell(activity, 1).findViewById(R.id.theme_item_view_bgmask));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
