/*
 * Drives the register screen for both types through a shared helper that fills in the phone,
 * captcha and password after asking for a captcha. submit taps the button again and again until
 * the answer is not the wrong-captcha toast, since the captcha request may still be running when
 * the check happens. The tests register a phone and check the signed-in account. They also reject
 * a wrong captcha and an unticked agreement, and bind a phone to one account, then fail to bind it
 * to a second.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.support.account.ComiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A phone number checked with the captcha it was sent registers a phone account (the duty list
 * starts register, type 1) or is bound to the signed-in account (the settings start bind, type 3);
 * a wrong captcha or a phone bound to another account goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ScreenTest {

    static RegisterActivity open(int type, String phone, String captcha) {
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .setRegisterType(type).build();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        activity.mInputPhoneNum.setText(phone);
        // The captcha request starts on this click, and the captcha is typed at once without
        // waiting for it, which is why submit may see a wrong-captcha answer first.
        click(activity.mLayoutCaptchaObtain);
        // the server stand-in "sends" a phone's last four digits
        activity.mInputCaptcha.setText(captcha);
        activity.mInputPassword.setText("secret1");
        return activity;
    }

    /**
     * Taps the button until the answer is not a wrong captcha: the captcha request runs beside the
     * check, as the user waits for the message. Returns the last message shown.
     */
    static String submit(final RegisterActivity activity) throws Exception {
        final String wrong = activity.getString(R.string.register_captcha_wrong);
        // Resetting the toasts makes shownToastCount 0, which lets the first pass of the condition
        // tap the button.
        ShadowToast.reset();
        await(() -> {
            // A tap happens only when nothing is submitting and either nothing has been shown yet
            // or the last answer was the wrong captcha, so no tap lands on a running submission.
            if (!activity.submitting && (ShadowToast.shownToastCount() == 0 || wrong.equals(ShadowToast.getTextOfLatestToast()))) {
                click(activity.mLayoutBtn);
            }
            // The wait ends once the screen is idle and the latest toast is any other message,
            // success or failure alike.
            return !activity.submitting && !wrong.equals(ShadowToast.getTextOfLatestToast());
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeringSignsInWithThePhone() throws Exception {
        RegisterActivity activity = open(1, "13800001111", "1111");
        assertEquals(activity.getString(R.string.register_success), submit(activity));

        assertTrue(activity.isFinishing());
        // The account state must read 3 afterwards, and the phone number becomes the account's
        // nickname.
        assertEquals(3, ComiAccount.getState());
        assertEquals("13800001111", ComiAccount.getAccountInfo().nickname);
    }

    @Test
    public void wrongCaptchaOrUnagreedTermsGoNoFurther() throws Exception {
        final RegisterActivity activity = open(1, "13800002222", "9999");
        // A single click is used here rather than submit, so the wrong-captcha answer stays
        // instead of being retried.
        click(activity.mLayoutBtn);
        await(() -> !activity.submitting);
        assertEquals(activity.getString(R.string.register_captcha_wrong), ShadowToast.getTextOfLatestToast());

        activity.mInputCaptcha.setText("2222");
        // Clicking the ticked agreement box unticks it; the tap is then rejected before any
        // request, so submitting stays false without waiting.
        click(activity.mImgAgreementCheck);
        click(activity.mLayoutBtn);
        assertEquals(activity.getString(R.string.register_agreement_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.submitting);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneBindsToOneAccountOnly() throws Exception {
        // Registering first signs in a phone account, which the bind below attaches to.
        submit(open(1, "13800003333", "3333"));
        RegisterActivity bind = open(3, "13900004444", "4444");
        assertEquals(bind.getString(R.string.register_bind_success), submit(bind));
        assertTrue(bind.isFinishing());
        assertEquals("13900004444", ComiAccount.getAccountInfo().phoneBind);

        // another account asks for the same phone
        submit(open(1, "13800005555", "5555"));
        // The registration just before replaced the signed-in account, so a different account now
        // asks for the same phone; the bind fails and the screen stays open.
        bind = open(3, "13900004444", "4444");
        assertEquals(bind.getString(R.string.register_failed), submit(bind));
        assertFalse(bind.isFinishing());
    }
}
