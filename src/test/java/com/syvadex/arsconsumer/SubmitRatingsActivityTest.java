/*
 * Tests the rating screen after a rescue. newRequest creates a request and stores its ids, and a
 * provider id is stored, all before the screen is built so that it reads them. A four-star rating
 * with a comment is submitted. The feedback recorded for the request id must carry the rating,
 * comment, provider and session. The thank-you dialog's positive button must then start the
 * service selection screen and finish this one.
 */
package com.syvadex.arsconsumer;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.ARSDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.RoadsideApi;

import static com.syvadex.arsconsumer.RescueTestSupport.await;
import static com.syvadex.arsconsumer.RescueTestSupport.newRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitRatingsActivityTest {

    @Test
    public void sendsTheRatingForTheRescueThenStartsOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String requestId = newRequest(app);
        AppPreferenceHelper.setProviderId(app, "PRV-101");
        SubmitRatingsActivity screen = Robolectric.buildActivity(SubmitRatingsActivity.class).setup().get();

        // Submit starts disabled. The recorded feedback below shows the click went through once a
        // rating was set.
        assertFalse(screen.findViewById(R.id.btnSubmitRating).isEnabled());
        ((RatingBar) screen.findViewById(R.id.rbRescueRating)).setRating(4);
        ((EditText) screen.findViewById(R.id.etRatingComments)).setText("Quick and friendly");
        screen.findViewById(R.id.btnSubmitRating).performClick();

        ARSDialog thanks = await(() -> {
            // The dialog is found by type among the framework fragments, since no tag is looked
            // up, and await retries until it appears.
            for (Fragment fragment : screen.getFragmentManager().getFragments()) {
                if (fragment instanceof ARSDialog) {
                    return (ARSDialog) fragment;
                }
            }
            return null;
        });
        JsonObject feedback = RoadsideApi.feedback(requestId);
        assertEquals(4, feedback.get("rating").getAsInt());
        assertEquals("Quick and friendly", feedback.get("comments").getAsString());
        assertEquals("PRV-101", feedback.get("providerId").getAsString());
        // The session id must be the one newRequest stored, tying the feedback to the same
        // session.
        assertEquals(AppPreferenceHelper.getRescueSessionId(app), feedback.get("sessionId").getAsString());

        thanks.getView().findViewById(R.id.bPositive).performClick();
        assertEquals(new ComponentName(app, SelectServiceActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }
}
