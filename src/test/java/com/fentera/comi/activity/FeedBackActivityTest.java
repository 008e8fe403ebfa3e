/*
 * Checks FeedBackActivity's submit button. Content that is too short is refused with a toast. A
 * contact sent with valid feedback is filled into the contact field of a newly built screen, so it
 * must outlive the activity instance that took it.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import com.fentera.comi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback is sent only with enough text, and the contact given with it is offered again the next
 * time the feedback screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ScreenTest {

    @Test
    public void tooShortFeedbackIsRefused() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Three characters are below the accepted length, so the only result is the error toast.
        activity.mContentEdit.setText("bad");
        click(activity.findViewById(R.id.feedback_submit));
        assertEquals(activity.getString(R.string.feedback_content_small_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContactIsKeptForTheNextFeedback() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.mContentEdit.setText("The reader stops on chapter two");
        activity.mContactEdit.setText("reader@example.org");
        click(activity.findViewById(R.id.feedback_submit));

        // A second, separate instance shows the contact is read from state kept outside the first
        // activity, not from its fields.
        FeedBackActivity next = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals("reader@example.org", next.mContactEdit.getText().toString());
    }
}
