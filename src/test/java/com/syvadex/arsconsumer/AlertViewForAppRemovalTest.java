/*
 * Checks the removal notice: its header, the hidden continue button, and that the web link opens
 * the member lookup page in a browser through an ACTION_VIEW intent.
 */
package com.syvadex.arsconsumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertViewForAppRemovalTest {

    @Test
    public void pastTheCutoffTheAarpNoticeSendsTheUserToTheWebsite() {
        AlertViewForAppRemoval activity = Robolectric.buildActivity(AlertViewForAppRemoval.class).setup().get();

        assertEquals("As of September 15, our app is no longer available",
                ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its place in the layout but cannot be
        // seen or tapped.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Btcontinue).getVisibility());
        TextView webLink = activity.findViewById(R.id.btWebLink);
        assertEquals("Request Service Now", webLink.getText().toString());

        webLink.performClick();
        // Robolectric records the started intent instead of launching it, so the test reads back
        // the action and the address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://roadside.example/member/senior/memberlookup", intent.getDataString());
    }
}
