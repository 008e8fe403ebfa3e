package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = choice.mRecyclerView.getAdapter();
        assertEquals(8, adapter.getItemCount());
        RecyclerView.ViewHolder third = adapter.createViewHolder(choice.mRecyclerView, 0);
        adapter.bindViewHolder(third, 2);
        click(third.itemView.findViewById(R.id.avatar_item_icon));
        shadowOf(profile).receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        click(profile.mLayoutCommit);
        waitFor(() -> profile.isFinishing());
        assertEquals("img/avatar_3.png", ComiAccount.getAccountInfo().avatar);
    }
}
