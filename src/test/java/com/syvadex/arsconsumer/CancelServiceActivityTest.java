/*
 * Robolectric tests of CancelServiceActivity against the stub RoadsideApi. setUp creates a rescue
 * request, stores the provider-available flag and the polling start time in "rescueAppPrefs", and
 * lists GetProviderPollingService as running before the screen is built, so the screen opens as it
 * would mid-rescue. Each test picks a reason, presses yes and waits for the ARSDialog the answer
 * brings. It then checks the request on the server, the stopped service, the cleared preferences
 * and where navigation goes. The dialog helper returns null until a dialog is attached, which is
 * what the await calls poll on.
 */
package com.syvadex.arsconsumer;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.syvadex.ars.roadsideservices.services.GetProviderPollingService;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.ARSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import mvp.view.RescueTrackerActivity;
import stubs.RoadsideApi;

import static com.syvadex.arsconsumer.RescueTestSupport.await;
import static com.syvadex.arsconsumer.RescueTestSupport.newRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CancelServiceActivityTest {

    private Application app;
    private String requestId;
    private ActivityController<CancelServiceActivity> controller;
    private CancelServiceActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Creates the request on the stub server and keeps its id for reading the server-side
        // state after the cancel.
        requestId = newRequest(app);
        // The tracker found a provider and the polling service is running.
        app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isProviderAvailable", true).putLong("PollingServiceStartTime", System.currentTimeMillis()).commit();
        ActivityManager.RunningServiceInfo polling = new ActivityManager.RunningServiceInfo();
        polling.service = new ComponentName(app, GetProviderPollingService.class);
        // Makes the running-services query report the polling service, so the cancel path has a
        // running service to stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(polling));
        controller = Robolectric.buildActivity(CancelServiceActivity.class).setup();
        screen = controller.get();
    }

    private ARSDialog dialog() {
        // Scans the framework fragment manager, not the support one, for the first ARSDialog. It
        // returns null while none is attached.
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof ARSDialog) {
                return (ARSDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void cancelsWithTheChosenReasonStopsPollingAndStartsOver() throws Exception {
        // Yes stays disabled until a reason is chosen.
        assertFalse(screen.findViewById(R.id.btnCancelYes).isEnabled());
        // radioButton2 is the reason that reaches the server as "Unacceptable ETA", as asserted
        // below.
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.btnCancelYes).performClick();

        ARSDialog thanks = await(this::dialog);
        assertEquals("we've cancelled your request", thanks.getmContent());
        assertEquals("CANCELLED", RoadsideApi.serviceRequest(requestId).get("status").getAsString());
        // The cancellation record carries both the chosen reason and "Consumer" as the party who
        // cancelled.
        assertEquals("Unacceptable ETA", RoadsideApi.serviceRequest(requestId).getAsJsonObject("cancellation").get("reason").getAsString());
        assertEquals("Consumer", RoadsideApi.serviceRequest(requestId).getAsJsonObject("cancellation").get("cancelledBy").getAsString());
        assertEquals(new ComponentName(app, GetProviderPollingService.class), shadowOf(app).getNextStoppedService().getComponent());
        assertFalse(AppPreferenceHelper.isServiceExist(app));
        SharedPreferences prefs = app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);
        // Read with default true, so this passes only if the flag was written as false, not merely
        // removed.
        assertFalse(prefs.getBoolean("isProviderAvailable", true));
        // The polling start time, by contrast, must be removed entirely.
        assertFalse(prefs.contains("PollingServiceStartTime"));

        // Confirming the thanks dialog starts over at the service selection screen and finishes
        // this one.
        thanks.getView().findViewById(R.id.bPositive).performClick();
        assertEquals(new ComponentName(app, SelectServiceActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelAnsweredAfterTheAppWentToTheBackgroundStillResetsTheRequest() throws Exception {
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.btnCancelYes).performClick();
        // The user leaves the app before the answer comes.
        controller.pause().saveInstanceState(new Bundle()).stop();

        // Polls until the stored request is gone, which shows the answer was handled while in the
        // background.
        await(() -> !AppPreferenceHelper.isServiceExist(app));
        assertEquals("CANCELLED", RoadsideApi.serviceRequest(requestId).get("status").getAsString());
        assertEquals(new ComponentName(app, GetProviderPollingService.class), shadowOf(app).getNextStoppedService().getComponent());
        SharedPreferences prefs = app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("isProviderAvailable", true));
        assertFalse(prefs.contains("PollingServiceStartTime"));
    }

    @Test
    public void failedCancelOffersToTryAgainAndNoGoesBackToTheTracker() throws Exception {
        // The request is no longer known in this session, so the server refuses the cancel.
        AppPreferenceHelper.setRescueRequestId(app, "SR-0");
        // Any reason will do here, since the server refuses the cancel regardless.
        screen.findViewById(R.id.radioButton1).performClick();
        View yes = screen.findViewById(R.id.btnCancelYes);
        yes.performClick();

        ARSDialog failed = await(this::dialog);
        assertEquals("Technical difficulty couldn't cancel the service", failed.getmContent());
        // Yes stays unclickable while the failure dialog is up, which blocks a second cancel.
        // Dismissing the dialog makes it clickable again, and the stored request is kept.
        assertFalse(yes.isClickable());
        failed.getView().findViewById(R.id.bPositive).performClick();
        assertTrue(yes.isClickable());
        assertTrue(AppPreferenceHelper.isServiceExist(app));

        // No leaves the request alone and returns to the tracker.
        screen.findViewById(R.id.btnCancelNo).performClick();
        assertEquals(new ComponentName(app, RescueTrackerActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }
}
