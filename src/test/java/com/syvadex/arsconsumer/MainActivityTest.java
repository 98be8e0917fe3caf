/*
 * Robolectric tests of MainActivity, the breakdown-location screen, using the stub server, a stub
 * geocoder shadow and a worker-thread filter. Before each test, one LaunchActivity runs against
 * the stub server and its queued starts are drained, then location permissions and the location
 * provider are switched on. openAt stores the selected service number, clears the facade's cached
 * service cost, builds the screen, simulates a GPS fix and waits until three things hold: the map
 * is ready, it is centered on the fix, and a new cost has arrived. The tests then check markers,
 * the address field, dialogs, stored preferences and follow-on screens. until supplies the bounded
 * waiting that the asynchronous geocoding, search and cost fetch need.
 */
package com.syvadex.arsconsumer;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The breakdown-location screen, started as the service tiles and triage screens start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class MainActivityTest {

    // A point the stub geocoder resolves to a Chicago street address, inside the service area.
    private static final LatLng WRIGLEY = new LatLng(41.9484, -87.6553);
    // A point the screen refuses as outside the service countries.
    private static final LatLng CN_TOWER = new LatLng(43.6426, -79.3871);

    private final ConsumerApplication app = (ConsumerApplication) RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void deviceWithLocation() throws Exception {
        // Each opening fetches the service cost; every test lets its fetch finish, so that no
        // answer is left to reach the next test's SDK call.
        StubServer.start();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Empties the started-activity queue, so tests that inspect it see only their own starts.
        while (shadowOf(launch).getNextStartedActivity() != null) {      // the home screen and the member step
        }
        // With permission and location on, the screen takes the path that waits for a fix instead
        // of showing the settings dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(true);
    }

    /** Runs the main thread until the condition holds, giving background work time (bounded). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds. Each round advances the main looper 100 ms and sleeps 20 ms of real
        // time for background threads: about 10 s simulated and 2 s real. The final assert fails
        // with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen for a service and lets the device report where it is. */
    private MainActivity openAt(int service, LatLng deviceAt) throws InterruptedException {
        // The service number picks the flow: 1 shows the need-fuel card, and 3 goes on to the tow
        // screen.
        AppPreferenceHelper.setSpCurrentlySelectedService(app, service);
        // Clearing the cached cost lets the wait below tell that this opening fetched a new one.
        app.getARSSDKServiceRequest().setServiceCost(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the screen's posted start-up work run before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(deviceAt.latitude);
        fix.setLongitude(deviceAt.longitude);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock and elapsed-realtime stamps are set to now, so the fix reads as
        // current and complete.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        until(() -> main.mConsumerMapFragment.getGoogleMap() != null
                && deviceAt.equals(main.mConsumerMapFragment.getCurrentLatLng())
                && app.getARSSDKServiceRequest().getServiceCost() != null);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(MainActivity main) {
        return main.mConsumerMapFragment.getGoogleMap();
    }

    private static String shownDialogText(MainActivity main, String tag) {
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        // If no fragment has the tag, the lookup yields null and this throws, which fails the
        // test.
        return ((TextView) dialog.getDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void deviceLocationIsMarkedOnTheMapWithItsAddress() throws Exception {
        MainActivity main = openAt(1, WRIGLEY);

        // The field shows the geocoded address with a trailing space.
        assertEquals("1060 W Addison St, Chicago, IL 60613, USA ", text(main, R.id.start));
        assertEquals(1, map(main).getMarkers().size());
        Marker pin = map(main).getMarkers().get(0);
        assertEquals(WRIGLEY, pin.getPosition());
        // A single pin sits on the fix, its info window open with the placeholder for details.
        assertTrue(pin.isInfoWindowShown());
        assertEquals("Add Location details",
                ((TextView) map(main).getInfoWindow().findViewById(R.id.tvAddressDetails)).getText().toString());
        assertEquals("Current location", text(main, R.id.current_location_text));
        assertEquals(View.GONE, main.findViewById(R.id.progressBarLoader).getVisibility());
    }

    @Test
    public void confirmingShowsTheVehicleAndContactCardOrGoesOnToTheTowScreen() throws Exception {
        MainActivity fuel = openAt(1, WRIGLEY);
        // For service 1, confirming stays on this screen: the confirm frame gives way to the
        // vehicle and contact card, and the location is stored as the disablement point.
        fuel.findViewById(R.id.btnConfirmCurrentLocation).performClick();
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.vehicle_contact_card).getVisibility());
        assertEquals(View.GONE, fuel.findViewById(R.id.confirmLocationFrame).getVisibility());
        assertEquals(fuel.getString(R.string.select_service_need_fuel), text(fuel, R.id.tvServiceType));
        assertEquals(WRIGLEY, AppPreferenceHelper.getDisablementLocation(fuel));
        // The request button is still disabled at this point.
        assertFalse(fuel.findViewById(R.id.bRequestService).isEnabled());

        MainActivity tow = openAt(3, WRIGLEY);
        tow.findViewById(R.id.btnConfirmCurrentLocation).performClick();
        // For service 3, confirming starts the tow screen instead of showing the card.
        assertEquals(TowServiceActivity.class.getName(), shadowOf(tow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLocationOutsideTheServiceCountriesIsRefused() throws Exception {
        MainActivity main = openAt(1, CN_TOWER);
        // The refusal appears as a dialog tagged "error_message" as soon as the fix is geocoded.
        assertEquals(main.getString(R.string.invalid_country_msg), shownDialogText(main, "error_message"));

        // Confirming afterwards does nothing: no card is shown and nothing is started.
        main.findViewById(R.id.btnConfirmCurrentLocation).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.vehicle_contact_card).getVisibility());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSearchedAddressMovesTheMapAndKeepsItsState() throws Exception {
        MainActivity main = openAt(1, WRIGLEY);
        AutoCompleteTextView search = main.findViewById(R.id.start);
        search.requestFocus();
        // Typing into the focused field starts the suggestion lookup; the wait allows for the one
        // stub suggestion to arrive.
        search.setText("woodfield");
        String woodfieldMall = "Woodfield Mall, 5 Woodfield Mall, Schaumburg, IL 60173, USA";
        until(() -> search.getAdapter().getCount() == 1 && woodfieldMall.equals(search.getAdapter().getItem(0).toString()));

        // Opening the drop-down, selecting row 0 and completing stands in for the user tapping the
        // suggestion.
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        search.setListSelection(0);
        search.performCompletion();
        // Coordinates of the chosen place. The map must move there and keep exactly one marker.
        LatLng woodfield = new LatLng(42.0470, -88.0370);
        until(() -> woodfield.equals(map(main).getCameraPosition().target) && map(main).getMarkers().size() == 1
                && woodfield.equals(map(main).getMarkers().get(0).getPosition()));
        // The chosen address stores its state, and the field keeps the street address without the
        // place name.
        assertEquals("IL", AppPreferenceHelper.getManualState(main));
        assertEquals("5 Woodfield Mall, Schaumburg, IL 60173, USA ", text(main, R.id.start));
    }

    @Test
    public void locationDetailsTypedOnTheDetailsScreenTitleTheMarker() throws Exception {
        MainActivity main = openAt(1, WRIGLEY);
        Marker pin = map(main).getMarkers().get(0);
        // Clicking the pin's info window asks for AddLocationDetails and expects a result.
        map(main).getOnInfoWindowClickListener().onInfoWindowClick(pin);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddLocationDetails.class.getName(), asked.intent.getComponent().getClassName());

        AddLocationDetails details = Robolectric.buildActivity(AddLocationDetails.class, asked.intent).setup().get();
        // Save stays disabled until some details are typed.
        assertFalse(details.findViewById(R.id.btnSave).isEnabled());
        ((EditText) details.findViewById(R.id.etLocationDetails)).setText("Gate K, lot 3");
        details.findViewById(R.id.btnSave).performClick();
        assertTrue(details.isFinishing());
        // The result carries DETAILS_SET, which main reads when the result comes back.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("DETAILS_SET", false));

        // Handing the result back updates the marker title, the info window text and the facade's
        // stored details.
        shadowOf(main).receiveResult(asked.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("Gate K, lot 3", pin.getTitle());
        assertEquals("Gate K, lot 3",
                ((TextView) map(main).getInfoWindow().findViewById(R.id.tvAddressDetails)).getText().toString());
        assertEquals("Gate K, lot 3", app.getARSSDKServiceRequest().getLocationDetails());
    }

    @Test
    public void withLocationOffTheScreenOffersTheLocationSettings() throws Exception {
        // Location is off and no fix is simulated, so the screen can only offer the settings.
        shadowOf(locationManager).setLocationEnabled(false);
        AppPreferenceHelper.setSpCurrentlySelectedService(app, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(main.getString(R.string.dialog_content_location_disable_in_setting),
                shownDialogText(main, "dialog_error_message"));
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog_error_message");
        dialog.getDialog().findViewById(R.id.bPositive).performClick();
        // The dialog's positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // The cost fetch runs even with location off. Waiting for it keeps to the rule set in
        // deviceWithLocation.
        until(() -> app.getARSSDKServiceRequest().getServiceCost() != null);
    }

    @Test
    public void theServiceCostIsFetchedWhenTheScreenOpensAndARenewedTokenKept() throws Exception {
        StubServer.start();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waits until this launch has queued a start, so its own work has run before the token is
        // replaced.
        until(() -> shadowOf(launch).peekNextStartedActivity() != null);

        // The token of an earlier request, which the server no longer knows.
        AppPreferenceHelper.setRescueAccessToken(app, "token-of-an-earlier-run");
        openAt(1, WRIGLEY);
        until(() -> app.getARSSDKServiceRequest().getServiceCost() != null);
        Map<String, Double> costs = new HashMap<>();
        for (ARSServiceCost cost : app.getARSSDKServiceRequest().getServiceCost().getServiceCosts()) {
            costs.put(cost.getServiceType(), cost.getTotalCost());
        }
        // Costs are keyed by service type: 70.0 for gas and 95.0 for tow.
        assertEquals(Double.valueOf(70.0), costs.get("gas"));
        assertEquals(Double.valueOf(95.0), costs.get("tow"));
        // The stale token was replaced in preferences, which shows the renewed token from the
        // retried fetch was kept.
        assertNotEquals("token-of-an-earlier-run", AppPreferenceHelper.getRescueAccessToken(app));
    }
}
