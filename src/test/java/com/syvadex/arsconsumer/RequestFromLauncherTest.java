/*
 * End-to-end Robolectric tests of the request flow. Each starts the app at the launcher with a
 * device position through RequestFlowTestSupport.start, confirms that position, fills the vehicle
 * and contact sheets and requests the service. It then goes from the confirmation screen to the
 * tracker and reads its ETA. The class Config swaps in stubs.DeviceGeocoder and makes Filter work
 * on a worker thread. Tests that need cards accepted switch that on through RoadsideApiCards, and
 * it is switched off again after each test.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mvp.view.RescueDetailsConfirmationActivity;
import mvp.view.RescueTrackerActivity;
import stubs.RoadsideApiCards;

import static com.syvadex.arsconsumer.RequestFlowTestSupport.await;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.chooseVehicle;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.fillContact;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.sheet;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.shown;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.start;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Requests from the launcher to the tracker, by taps and typing into shown fields only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class RequestFromLauncherTest {

    // Device position for the tow test. The dealer marker at the second point is the one tapped on
    // the map.
    private static final LatLng NORTHBROOK_COURT = new LatLng(42.1497, -87.8116);
    private static final LatLng SKOKIE_CAR_CLINIC = new LatLng(42.0260, -87.7490);

    // Card acceptance is a shared flag, so it is reset after every test to keep one test's setting
    // from reaching the next.
    @After
    public void cardsNotAccepted() {
        RoadsideApiCards.setCardsAccepted(false);
    }

    @Test
    public void aFuelDeliveryGoesFromTheLauncherToTheTrackerWithItsEta() throws Exception {
        RoadsideApiCards.setCardsAccepted(true);
        // Service row 2 entered as a guest.
        MainActivity main = start(RequestFlowTestSupport.WRIGLEY, 2, null);
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        // llAddVehicle opens the vehicle sheet, and true also picks diesel.
        tap(main.findViewById(R.id.llAddVehicle));
        chooseVehicle(main, true);
        tap(main.findViewById(R.id.llContact));
        fillContact(main);
        // The contact row shows the first and last names typed into the sheet.
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.addContact)).getText().toString());

        tap(main.findViewById(R.id.bRequestService));
        // Compares the tracker's whole ETA text, range and unit included.
        assertEquals("ETA 11-31 min", trackerEta(main));
    }

    @Test
    public void aTowToAPickedDealerGoesFromTheLauncherToTheTrackerWithItsEta() throws Exception {
        RoadsideApiCards.setCardsAccepted(true);
        // Row 0 is the tow. Confirming the location opens TowServiceActivity, built from
        // MainActivity's next started intent.
        MainActivity main = start(NORTHBROOK_COURT, 0, null);
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        TowServiceActivity tow = Robolectric.buildActivity(TowServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The map fragment lives on the platform fragment manager, while the sheets live on the
        // support one.
        GoogleMap map = ((ConsumerMapFragment) tow.getFragmentManager().findFragmentById(R.id.consumerMapFragment)).getGoogleMap();
        // Polls the map until a marker sits exactly at the dealer point, using LatLng equality.
        Marker skokie = await(() -> map.getMarkers().stream().filter(m -> m.getPosition().equals(SKOKIE_CAR_CLINIC)).findFirst().orElse(null));
        // A marker tap is simulated by calling the map's registered click listener directly.
        map.getOnMarkerClickListener().onMarkerClick(skokie);
        // Waits for the picked dealer's name to be shown before continuing.
        await(() -> "Skokie Car Clinic".equals(((TextView) tow.findViewById(R.id.tvDealerName)).getText().toString()));
        tap(tow.findViewById(R.id.continueButton));
        tap(tow.findViewById(R.id.vehicle));
        // false because a tow asks for no fuel type.
        chooseVehicle(tow, false);
        tap(tow.findViewById(R.id.contact));
        fillContact(tow);

        tap(tow.findViewById(R.id.requestServiceButton));
        assertEquals("ETA 39-59 min", trackerEta(tow));
    }

    @Test
    public void aRegisteredMembersNameIsKeptOnTheContactSheet() throws Exception {
        // A mobile number makes start register a member on the member step instead of going Back
        // as a guest.
        MainActivity main = start(RequestFlowTestSupport.WRIGLEY, 2, "5550104001");
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        tap(main.findViewById(R.id.llContact));
        View sheet = await(() -> sheet(main, SelectDriverActivity.class)).getView();
        EditText firstName = shown(sheet, R.id.etFirstName);
        // The sheet is prefilled from registration, with the phone in the formatted form.
        assertEquals("Ann Lee (555) 010-4001 ann@example.com", firstName.getText() + " "
                + ((EditText) shown(sheet, R.id.etLastName)).getText() + " "
                + ((EditText) shown(sheet, R.id.etPhoneNumber)).getText() + " " + ((EditText) shown(sheet, R.id.etEmail)).getText());
        // Both name fields must not be focusable, so a member cannot edit the registered name.
        assertFalse(firstName.isFocusable() || ((EditText) sheet.findViewById(R.id.etLastName)).isFocusable());
    }

    /** Waits for the confirmation that the request screen opens, goes on to the tracker, returns its ETA. */
    private static String trackerEta(Activity requestScreen) throws InterruptedException {
        // Polls until the request screen starts the confirmation. getNextStartedActivity removes
        // each intent it returns.
        Intent confirmation = await(() -> shadowOf(requestScreen).getNextStartedActivity());
        RescueDetailsConfirmationActivity confirm = Robolectric.buildActivity(RescueDetailsConfirmationActivity.class, confirmation).setup().get();
        tap(confirm.findViewById(R.id.btnConfirmationTrack));
        // The tracker is built from the intent the confirmation screen started when its track
        // button was tapped.
        RescueTrackerActivity tracker = Robolectric.buildActivity(RescueTrackerActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        return ((TextView) tracker.findViewById(R.id.tvEstimatedTimeOfArrival)).getText().toString();
    }
}
