/*
 * Each test first signs up a fresh account through RegisterActivityTest's helpers, and the
 * account's phone number becomes its default nickname. The test then opens the profile page with a
 * bare builder intent and drives its fields and commit button. Results are read from the toast,
 * the result code the page set, and the account info held in memory.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile page (opened from the settings) saves the edited nickname and gender with the
 * server and keeps them on the signed-in account; it needs an account and a nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ScreenTest {

    static UserInfoActivity open() {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), UserInfoActivity.class).build();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void editedProfileIsSaved() throws Exception {
        RegisterActivityTest.submit(RegisterActivityTest.open(1, "13700001111", "1111"));
        final UserInfoActivity activity = open();
        assertEquals("13700001111", activity.mTxtNickName.getText().toString());
        activity.mTxtNickName.setText("Captain");
        // A single tap on the gender row; the assertion below expects the gender to be m
        // afterwards.
        click(activity.findViewById(R.id.user_info_gender_layout));
        click(activity.mLayoutCommit);
        await(() -> activity.isFinishing());

        assertEquals(activity.getString(R.string.user_info_saved), ShadowToast.getTextOfLatestToast());
        // the user home page reloads the profile on this result
        assertEquals(3001, shadowOf(activity).getResultCode());
        ComiAccountInfo info = ComiAccount.getAccountInfo();
        assertEquals("Captain", info.nickname);
        assertEquals("m", info.gender);
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        RegisterActivityTest.submit(RegisterActivityTest.open(1, "13700002222", "2222"));
        UserInfoActivity activity = open();
        // A lone space counts as no nickname, and the page refuses it.
        activity.mTxtNickName.setText(" ");
        click(activity.mLayoutCommit);

        assertEquals(activity.getString(R.string.user_info_invalid), ShadowToast.getTextOfLatestToast());
        // committing stays false, so no save was started and the nickname on the account is
        // unchanged.
        assertFalse(activity.committing);
        assertEquals("13700002222", ComiAccount.getAccountInfo().nickname);
    }

    @Test
    public void withoutAnAccountThePageCloses() {
        // onExit(true) leaves no account, and the page finishes as soon as it is set up.
        ComiAccount.onExit(true);
        assertTrue(open().isFinishing());
    }
}
