/*
 * Taps the QQ button on LoginActivity after ComiAccount.init, waits for the screen to finish, then
 * reads the account state.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in with QQ registers the account with the server as a QQ account, keeps it as the current
 * account and closes the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTest {

    @Test
    public void qqSignInKeepsTheAccountAndCloses() throws Exception {
        ComiAccount.init();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.login_qq));
        // Finishing the screen is the sign that the sign-in completed.
        await(() -> activity.isFinishing());

        // State 3 is the signed-in state the post helpers also wait for, and user type 2 is the QQ
        // number their signIn uses.
        assertEquals(3, ComiAccount.getState());
        assertEquals(2, ComiAccount.getUserType());
        assertNotNull(ComiAccount.getAccountInfo().ccid);
    }
}
