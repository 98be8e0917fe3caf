package com.syvadex.arsconsumer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.view.ActivityListView;
import com.syvadex.arsconsumerui.view.StringSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import mvp.view.RescueDetailsConfirmationActivity;
import mvp.view.RescueTrackerActivity;
import stubs.RoadsideApiCards;
import stubs.StubServer;

import static com.syvadex.arsconsumer.RequestFlowTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest's request from the launcher to the tracker, by taps and typing into shown fields only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class RequestFromLauncherTest {

    private static final LatLng NORTHBROOK_COURT = new LatLng(42.1497, -87.8116);
    private static final LatLng SKOKIE_CAR_CLINIC = new LatLng(42.0260, -87.7490);

    @After
    public void cardsNotAccepted() {
        RoadsideApiCards.setCardsAccepted(false);
    }

    @Test
    public void aFuelDeliveryGoesFromTheLauncherToTheTrackerWithItsEta() throws Exception {
        MainActivity main = start(RequestFlowTestSupport.WRIGLEY, 2, null);
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        tap(main.findViewById(R.id.llAddVehicle));
        chooseVehicle(main, true);
        tap(main.findViewById(R.id.llContact));
        fillContact(main);
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.addContact)).getText().toString());

        tap(main.findViewById(R.id.bRequestService));
        assertEquals("ETA 11-31 min", trackerEta(main));
    }

    @Test
    public void aTowToAPickedDealerGoesFromTheLauncherToTheTrackerWithItsEta() throws Exception {
        MainActivity main = start(NORTHBROOK_COURT, 0, null);
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        TowServiceActivity tow = Robolectric.buildActivity(TowServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GoogleMap map = ((ConsumerMapFragment) tow.getFragmentManager().findFragmentById(R.id.consumerMapFragment)).getGoogleMap();
        Marker skokie = await(() -> map.getMarkers().stream().filter(m -> m.getPosition().equals(SKOKIE_CAR_CLINIC)).findFirst().orElse(null));
        map.getOnMarkerClickListener().onMarkerClick(skokie);
        await(() -> "Skokie Car Clinic".equals(((TextView) tow.findViewById(R.id.tvDealerName)).getText().toString()));
        tap(tow.findViewById(R.id.continueButton));
        tap(tow.findViewById(R.id.vehicle));
        chooseVehicle(tow, false);
        tap(tow.findViewById(R.id.contact));
        fillContact(tow);

        tap(tow.findViewById(R.id.requestServiceButton));
        assertEquals("ETA 39-59 min", trackerEta(tow));
    }

    @Test
    public void aRegisteredMembersNameIsKeptOnTheContactSheet() throws Exception {
        MainActivity main = start(RequestFlowTestSupport.WRIGLEY, 2, "5550104001");
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        tap(main.findViewById(R.id.llContact));
        View sheet = await(() -> sheet(main, SelectDriverActivity.class)).getView();
        EditText firstName = shown(sheet, R.id.etFirstName);
        assertEquals("Ann Lee (555) 010-4001 ann@example.com", firstName.getText() + " "
                + ((EditText) shown(sheet, R.id.etLastName)).getText() + " "
                + ((EditText) shown(sheet, R.id.etPhoneNumber)).getText() + " " + ((EditText) shown(sheet, R.id.etEmail)).getText());
        assertFalse(firstName.isFocusable() || ((EditText) sheet.findViewById(R.id.etLastName)).isFocusable());
    }

    /**
     * The app from its launcher with the device at the given point: a guest goes Back from the
     * member step to the home screen, a member registers there with the given mobile number; the
     * service tile at the given row is tapped and the breakdown-location screen it opens is returned.
     */
    private static MainActivity start(LatLng deviceAt, int tile, String memberMobile) throws Exception {
        StubServer.start();
        RoadsideApiCards.setCardsAccepted(true);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        VinBasedRegistrationActivity member = Robolectric.buildActivity(VinBasedRegistrationActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        Intent homeScreen;
        if (memberMobile == null) {
            member.onBackPressed();
            assertTrue(member.isFinishing());
            homeScreen = shadowOf(launch).getNextStartedActivity();
        } else {
            homeScreen = MemberTestSupport.registerOnTheMemberStep(member, memberMobile);
        }
        SelectServiceActivity home = Robolectric.buildActivity(SelectServiceActivity.class, homeScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(((ActivityListView) home.findViewById(R.id.selectServiceList)).findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.rlView));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(deviceAt.latitude);
        fix.setLongitude(deviceAt.longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        await(() -> deviceAt.equals(opened.mConsumerMapFragment.getCurrentLatLng())
                && (memberMobile != null || ((ConsumerApplication) app).getARSSDKServiceRequest().getServiceCost() != null));
        return opened;
    }

    /** The vehicle sheet: 2015 Honda Civic, Blue, and diesel where fuel is asked for. */
    private static void chooseVehicle(FragmentActivity screen, boolean fuel) throws InterruptedException {
        View sheet = await(() -> sheet(screen, VehicleDetailsBottomSheetFragment.class)).getView();
        StringSpinner years = shown(sheet, R.id.spVehicleYear);
        StringSpinner makes = shown(sheet, R.id.spVehicleMake);
        StringSpinner models = shown(sheet, R.id.spVehicleModel);
        years.setSelection(years.getPosition("2015"));
        await(() -> makes.getPosition("Honda") > 0);
        makes.setSelection(makes.getPosition("Honda"));
        await(() -> models.getPosition("Civic") > 0);
        models.setSelection(models.getPosition("Civic"));
        ((Spinner) shown(sheet, R.id.csVehicleColor)).setSelection(2);
        await(() -> ((VehicleDetailsBottomSheetFragment) sheet(screen, VehicleDetailsBottomSheetFragment.class)).getSelectedColor() != null);
        if (fuel) {
            tap(sheet.findViewById(R.id.selectDiesel));
        }
        tap(sheet.findViewById(R.id.btnNext));
        await(() -> sheet(screen, VehicleDetailsBottomSheetFragment.class) == null);
    }

    /** The contact and payment sheet: name, phone, e-mail, card, expiry and ZIP code. */
    private static void fillContact(FragmentActivity screen) throws InterruptedException {
        View sheet = await(() -> sheet(screen, SelectDriverActivity.class)).getView();
        type(sheet, R.id.etFirstName, "Ann");
        type(sheet, R.id.etLastName, "Lee");
        type(sheet, R.id.etPhoneNumber, "5551234567");
        type(sheet, R.id.etEmail, "ann.lee@example.com");
        type(sheet, R.id.etCardNumber, "4111111111111111");
        ((Spinner) shown(sheet, R.id.spMonth)).setSelection(6);
        ((Spinner) shown(sheet, R.id.spYear)).setSelection(2);
        type(sheet, R.id.etZipCode, "60613");
        shadowOf(Looper.getMainLooper()).idle();
        tap(sheet.findViewById(R.id.btnConfirmContact));
        await(() -> sheet(screen, SelectDriverActivity.class) == null);
    }

    /** Waits for the confirmation that the request screen opens, goes on to the tracker, returns its ETA. */
    private static String trackerEta(Activity requestScreen) throws InterruptedException {
        Intent confirmation = await(() -> shadowOf(requestScreen).getNextStartedActivity());
        RescueDetailsConfirmationActivity confirm = Robolectric.buildActivity(RescueDetailsConfirmationActivity.class, confirmation).setup().get();
        tap(confirm.findViewById(R.id.btnConfirmationTrack));
        RescueTrackerActivity tracker = Robolectric.buildActivity(RescueTrackerActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        return ((TextView) tracker.findViewById(R.id.tvEstimatedTimeOfArrival)).getText().toString();
    }

    private static Fragment sheet(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static <V extends View> V shown(View sheet, int id) {
        V view = sheet.findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    /** Key by key, as a person types. */
    private static void type(View sheet, int id, String text) {
        EditText field = shown(sheet, id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
