/*
 * Walks the avatar flow end to end. It registers an account, opens the profile, and follows the
 * avatar tap into the choice screen, built from the exact intent the profile started for a result.
 * It then feeds that screen's result code and intent back into the profile. Saving the profile
 * writes the chosen avatar path into the stored account info.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The profile page's avatar opens the grid of built-in avatars; the one tapped is the avatar the
 * profile saves.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarChoiceActivityTest extends ScreenTest {

    @Test
    public void tappedAvatarIsSavedWithTheProfile() throws Exception {
        RegisterActivityTest.submit(RegisterActivityTest.open(1, "13600001111", "1111"));
        final UserInfoActivity profile = UserInfoActivityTest.open();
        click(profile.findViewById(R.id.user_info_avatar_layout));
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        AvatarChoiceActivity choice = Robolectric.buildActivity(AvatarChoiceActivity.class, request.intent).setup().get();

        List<View> avatars = holders(choice.mRecyclerView);
        // Eight built-in avatars. Index 2 is the third cell, which is why the saved path names
        // avatar_3.
        assertEquals(8, avatars.size());
        click(avatars.get(2).findViewById(R.id.avatar_item_icon));
        // The two activities are built separately, so the choice screen's result is handed to the
        // profile by hand, matched by the request intent.
        shadowOf(profile).receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        click(profile.mLayoutCommit);
        await(() -> profile.isFinishing());
        assertEquals("img/avatar_3.png", ComiAccount.getAccountInfo().avatar);
    }
}
