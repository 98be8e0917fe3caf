/*
 * Tests the tow destination screen, reached the way the app reaches it. Each test starts the stub
 * server and the launch screen with location allowed. It then picks the tow service, feeds a GPS
 * fix to the request screen and waits for the map position and a service cost. After confirming,
 * it builds TowServiceActivity from the intent that confirm started. The tests cover the dealer
 * list and markers, destination search and clearing, continue, the maps-app mode and the no-dealer
 * dialog. They read the views, map markers and polylines, the app's ARSSDKServiceRequest and
 * preferences. until does the waiting by stepping the looper clock with short real sleeps.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.Polyline;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;
import com.syvadex.arsconsumerui.roadsideassistance.view.ProviderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tow destination screen, opened from the breakdown-location screen's confirm as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class TowServiceActivityTest {

    // Markers and route ends are matched to these by exact LatLng equality, so they must equal the
    // drawn coordinates to the last digit.
    private static final LatLng NORTHBROOK_COURT = new LatLng(42.1497, -87.8116);
    // Used as the device position in the test where no dealer is found nearby.
    private static final LatLng MILWAUKEE = new LatLng(43.0400, -87.8970);
    private static final LatLng GLENVIEW_MOTOR_SERVICE = new LatLng(42.0790, -87.8180);

    // The running application, cast so that its ARSSDKServiceRequest can be read.
    private final ConsumerApplication app = (ConsumerApplication) RuntimeEnvironment.getApplication();

    @Before
    public void deviceWithLocationAndAppStarted() throws Exception {
        StubServer.start();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Permissions and the location setting are in place before any activity starts, so the
        // request screen can receive the simulated fix later.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(true);
        // Only the launch activity's start-up runs. Robolectric does not follow the activity it
        // may start.
        Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** Runs the main thread until the condition holds, giving network work time (bounded). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds, each moving the looper clock 100 ms and sleeping 20 ms. That gives
        // about 15 s of looper time and 3 s of real time before failing.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that becomes true on the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tow picked on the home screen, the car found at deviceAt, the location confirmed. */
    private TowServiceActivity openTowScreen(LatLng deviceAt) throws InterruptedException {
        // Service 3 is the tow choice. The continue test later expects the same id on the request.
        AppPreferenceHelper.setSpCurrentlySelectedService(app, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time let the request screen's start-up posts run before the fix
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(deviceAt.latitude);
        fix.setLongitude(deviceAt.longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Confirm is pressed only after the map holds this exact position and a service cost
        // exists, so it never runs while either is still loading.
        until(() -> deviceAt.equals(main.mConsumerMapFragment.getCurrentLatLng()));
        until(() -> app.getARSSDKServiceRequest().getServiceCost() != null);
        main.findViewById(R.id.btnConfirmCurrentLocation).performClick();
        // Robolectric records the intent instead of starting the activity, so the tow screen is
        // built from that intent as the app would receive it.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TowServiceActivity.class, next).setup().get();
    }

    /** Waits for the five dealers around Northbrook and for their Google place (id, rating) each. */
    private static TowServiceActivity withDealers(TowServiceActivity tow) throws InterruptedException {
        // Ready means five items, each with a non-null place_id. Rating and ordering checks rely
        // on every place lookup having answered.
        until(() -> list(tow).getProviderAdapter().getItemCount() == 5 && list(tow).getProviderAdapter()
                .getProviderListItems().stream().allMatch(item -> ((ProviderListItem) item).place_id != null));
        return tow;
    }

    private static ProviderListView list(TowServiceActivity tow) {
        return tow.findViewById(R.id.providerInfoListView);
    }

    private static GoogleMap map(TowServiceActivity tow) {
        return ((ConsumerMapFragment) tow.getFragmentManager().findFragmentById(R.id.consumerMapFragment)).getGoogleMap();
    }

    private static String text(TowServiceActivity tow, int id) {
        return ((TextView) tow.findViewById(id)).getText().toString();
    }

    private static int visibility(TowServiceActivity tow, int id) {
        return tow.findViewById(id).getVisibility();
    }

    /** The marker a tap at that point hits: the last one drawn there. */
    private static Marker markerAt(TowServiceActivity tow, LatLng at) {
        // Every marker is scanned and the last match kept, so a marker drawn later at the same
        // point wins.
        Marker hit = null;
        for (Marker marker : map(tow).getMarkers()) {
            if (marker.getPosition().equals(at)) {
                hit = marker;
            }
        }
        if (hit == null) {
            throw new AssertionError("no marker at " + at);
        }
        return hit;
    }

    private static Polyline route(TowServiceActivity tow) {
        List<Polyline> lines = map(tow).getPolylines();
        // The newest polyline is taken as the current route. Null means no route is drawn.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    @Test
    public void nearbyDealersAreMarkedAndListedWithTheirRatingsAndTheListAndMapSwitch() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));

        // Six markers: the five dealers plus the one at the device position, which markerAt
        // confirms below.
        assertEquals(6, map(tow).getMarkers().size());
        markerAt(tow, GLENVIEW_MOTOR_SERVICE);
        markerAt(tow, NORTHBROOK_COURT);
        // Index 0 must be this dealer, so the list's order is part of what is checked.
        ProviderListItem nearest = list(tow).getProviderAdapter().getProviderListItems().get(0);
        assertEquals("Northbrook Auto Care", nearest.name);
        assertEquals("4.6", nearest.rating);
        assertEquals("$95.00", nearest.totalCost);
        assertEquals(1, list(tow).getItemDecorationCount());

        // Each button shows its own layout and hides the other.
        tow.findViewById(R.id.listButton).performClick();
        assertEquals(View.VISIBLE, visibility(tow, R.id.listViewLayout));
        assertEquals(View.GONE, visibility(tow, R.id.mapViewLayout));
        tow.findViewById(R.id.mapButton).performClick();
        assertEquals(View.GONE, visibility(tow, R.id.listViewLayout));
        assertEquals(View.VISIBLE, visibility(tow, R.id.mapViewLayout));
    }

    @Test
    public void aDealerPickedInTheListShowsItsDetailsPriceAndRoute() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        tow.findViewById(R.id.listButton).performClick();
        // Position 2 is expected to hold Glenview Motor Service, which is checked by name before
        // the click.
        int glenview = 2;
        list(tow).scrollToPosition(glenview);
        // RecyclerView binds only rows near the viewport, so the holder is awaited after
        // scrolling.
        until(() -> list(tow).findViewHolderForAdapterPosition(glenview) != null);
        assertEquals("Glenview Motor Service", list(tow).getProviderAdapter().getProviderListItems().get(glenview).name);
        list(tow).findViewHolderForAdapterPosition(glenview).itemView.findViewById(R.id.rlView).performClick();

        // Picking a dealer switches back to the map. The details panel and the route both come
        // later, hence waiting for the website row and a polyline.
        until(() -> visibility(tow, R.id.llWebsiteAddress) == View.VISIBLE && route(tow) != null);
        assertEquals(View.VISIBLE, visibility(tow, R.id.mapViewLayout));
        assertEquals("Glenview Motor Service", text(tow, R.id.tvDealerName));
        assertEquals("4.2", text(tow, R.id.tvTotalRating));
        assertEquals("4.9 mi", text(tow, R.id.tvTotalDistance));
        // 4.9 mi is inside the 5.0 included miles the continue test expects, so the extra distance
        // is 0 and the price is only the $95.00 base.
        assertEquals("$95.00", text(tow, R.id.tvTotalCost));
        assertEquals("Base $95.00", text(tow, R.id.tv_TotalCost_service));
        assertEquals("(847) 555-0187", text(tow, R.id.tvDealerPhoneNumber));
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(System.currentTimeMillis());
        // Built from today's English weekday name, so the check holds on any day.
        assertTrue(text(tow, R.id.tvDealerOpenHours).startsWith(today + ":"));
        List<LatLng> points = route(tow).getPoints();
        // The route runs from the breakdown position, as its first point, to the dealer, as its
        // last.
        assertEquals(NORTHBROOK_COURT, points.get(0));
        assertEquals(GLENVIEW_MOTOR_SERVICE, points.get(points.size() - 1));
        assertEquals("2400 Waukegan Rd, Glenview, IL 60025", text(tow, R.id.destinationtv));
    }

    @Test
    public void underACommaDecimalLocaleAPickedDealerShowsItsRatingWithADot() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma. The rating must still read "4.2", so its
        // formatting must not follow the default locale. The old default is restored in finally so
        // that later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
            // The map's click listener is called directly with the marker rather than simulating a
            // tap on the map.
            map(tow).getOnMarkerClickListener().onMarkerClick(markerAt(tow, GLENVIEW_MOTOR_SERVICE));
            until(() -> visibility(tow, R.id.llWebsiteAddress) == View.VISIBLE);
            assertEquals("Glenview Motor Service", text(tow, R.id.tvDealerName));
            assertEquals("4.2", text(tow, R.id.tvTotalRating));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aDestinationSearchedByAddressIsPricedByRoadDistanceAndCanBeCleared() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        AutoCompleteTextView mapSearch = tow.findViewById(R.id.destinationtv);
        // An ACTION_UP on the map view's search field switches to the list view, whose own search
        // field is used next.
        mapSearch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, visibility(tow, R.id.listViewLayout));
        AutoCompleteTextView search = tow.findViewById(R.id.destinationtvlist);
        search.requestFocus();
        search.setText("woodfield");
        // Exactly one suggestion must be listed before the dropdown is shown.
        until(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        // Idling lets the dropdown lay out. Item 0 is then clicked on the popup read from the
        // private mPopup field.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).performItemClick(0);

        // Priced by road distance: 18.7 miles costs $149.80, the $95.00 base plus $54.80. The
        // extra amount is consistent with 13.7 miles beyond 5 included at $4.00 a mile.
        until(() -> text(tow, R.id.tvTotalDistance).equals("18.7 miles"));
        assertEquals(View.VISIBLE, visibility(tow, R.id.mapViewLayout));
        assertEquals("Woodfield Mall", text(tow, R.id.tvDealerName));
        assertEquals("5 Woodfield Mall, Schaumburg, IL 60173, USA", text(tow, R.id.destinationtv));
        assertEquals("4.4", text(tow, R.id.tvTotalRating));
        // A searched place has no phone row, unlike a dealer.
        assertEquals(View.GONE, visibility(tow, R.id.llDealerPhoneNumber));
        assertEquals("$149.80", text(tow, R.id.tvTotalCost));
        assertEquals("Base $95.00 + Extra Miles $54.80", text(tow, R.id.tv_TotalCost_service));
        LatLng woodfield = new LatLng(42.0470, -88.0370);
        until(() -> route(tow) != null && route(tow).getPoints().contains(woodfield));
        // Only two markers remain while a searched destination is shown, against six with the
        // dealers.
        assertEquals(2, map(tow).getMarkers().size());

        // Clearing empties the field, hides the details and removes the route. withDealers then
        // waits for all five dealers to be listed again.
        tow.findViewById(R.id.ivdestinationClear).performClick();
        assertEquals("", text(tow, R.id.destinationtv));
        assertEquals(View.GONE, visibility(tow, R.id.llSelectedProviderInfo));
        assertTrue(map(tow).getPolylines().isEmpty());
        withDealers(tow);
        markerAt(tow, GLENVIEW_MOTOR_SERVICE);
    }

    @Test
    public void continueKeepsTheDealerAndTowCostAndShowsTheVehicleAndContactCard() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        Marker glenview = markerAt(tow, GLENVIEW_MOTOR_SERVICE);
        map(tow).getOnMarkerClickListener().onMarkerClick(glenview);
        until(() -> visibility(tow, R.id.llWebsiteAddress) == View.VISIBLE);
        assertEquals("Glenview Motor Service", text(tow, R.id.tvDealerName));

        tow.findViewById(R.id.tvDealerPhoneNumber).performClick();
        Intent dial = shadowOf(tow).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(847) 555-0187", dial.getData().toString());
        tow.findViewById(R.id.tvWebsiteAddress).performClick();
        assertEquals("https://glenview-motor-service.example.com/", shadowOf(tow).getNextStartedActivity().getDataString());

        tow.findViewById(R.id.continueButton).performClick();
        ARSSDKServiceRequest request = app.getARSSDKServiceRequest();
        assertEquals("Glenview Motor Service", request.getTowLocation().getName());
        assertEquals("95.00", request.getTowCost());
        assertEquals(3, request.getSelectedServiceTypeId());
        assertEquals("5.0", AppPreferenceHelper.getIncludedMiles(tow));
        assertEquals("0.0", AppPreferenceHelper.getExtraTowDistance(tow));
        assertEquals(View.VISIBLE, visibility(tow, R.id.vehicle_contact_card));
        assertEquals(View.GONE, visibility(tow, R.id.llSelectedProviderInfo));
    }

    @Test
    public void aPinPickedAfterTheDestinationWasClearedShowsItsDealer() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        map(tow).getOnMarkerClickListener().onMarkerClick(markerAt(tow, GLENVIEW_MOTOR_SERVICE));
        until(() -> visibility(tow, R.id.llWebsiteAddress) == View.VISIBLE);
        // isShown is true only if the clear icon and all its parents are visible.
        assertTrue(tow.findViewById(R.id.ivdestinationClear).isShown());
        List<ProviderListItem> before = list(tow).getProviderAdapter().getProviderListItems();
        tow.findViewById(R.id.ivdestinationClear).performClick();
        // The dealers are fetched and listed anew.
        until(() -> list(tow).getProviderAdapter().getProviderListItems() != before);
        withDealers(tow);

        // A different dealer's marker is found by its exact position. It must show that dealer and
        // become the request's tow location.
        map(tow).getOnMarkerClickListener().onMarkerClick(markerAt(tow, new LatLng(42.0260, -87.7490)));
        until(() -> visibility(tow, R.id.llWebsiteAddress) == View.VISIBLE);
        assertEquals("Skokie Car Clinic", text(tow, R.id.tvDealerName));
        assertEquals("Skokie Car Clinic", app.getARSSDKServiceRequest().getTowLocation().getName());
    }

    @Test
    public void withTheDealerMiniStatusContinueOpensTheDealerInAMapsApp() throws Exception {
        // Set before the screen opens. With it on, continue launches a maps app instead of showing
        // the vehicle and contact card.
        AppPreferenceHelper.setOpenDealerMiniStatus(app, true);
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        map(tow).getOnMarkerClickListener().onMarkerClick(markerAt(tow, GLENVIEW_MOTOR_SERVICE));
        tow.findViewById(R.id.continueButton).performClick();
        Intent maps = shadowOf(tow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI carries the dealer's coordinates with trailing zeros dropped, the
        // URL-encoded address as the query and zoom 16.
        assertEquals("geo:42.079,-87.818?q=2400%20Waukegan%20Rd%2C%20Glenview%2C%20IL%2060025&z=16", maps.getDataString());
        assertEquals(View.GONE, visibility(tow, R.id.vehicle_contact_card));
    }

    @Test
    public void withNoDealerNearbyTheDialogDialsCustomerCareOrGoesBackToTheServices() throws Exception {
        TowServiceActivity tow = openTowScreen(MILWAUKEE);
        // The dialog is found by its tag once the dealer lookup for this position has come back
        // empty.
        until(() -> tow.getFragmentManager().findFragmentByTag("dialog_error_message") != null);
        DialogFragment dialog = (DialogFragment) tow.getFragmentManager().findFragmentByTag("dialog_error_message");
        assertEquals(tow.getString(R.string.dialog_title_tow_destinations_unavailable),
                ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        dialog.getDialog().findViewById(R.id.bNegative).performClick();
        Intent services = shadowOf(tow).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), services.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, so any extra flag on this intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, services.getFlags());

        // A second tow screen is opened to test the positive button, because the negative one has
        // already been used on the first.
        TowServiceActivity again = openTowScreen(MILWAUKEE);
        until(() -> again.getFragmentManager().findFragmentByTag("dialog_error_message") != null);
        ((DialogFragment) again.getFragmentManager().findFragmentByTag("dialog_error_message")).getDialog()
                .findViewById(R.id.bPositive).performClick();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling customer care also finishes the tow screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTapOnTheBreakdownAddressGoesBackOnce() throws Exception {
        TowServiceActivity tow = withDealers(openTowScreen(NORTHBROOK_COURT));
        int[] backs = new int[1];
        // The dispatcher calls the most recently added enabled callback, so this one counts the
        // press and the screen's own back handling does not run.
        tow.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backs[0]++;
            }
        });
        View field = tow.findViewById(R.id.currentLocationtv);
        // A full down and up pair forms one tap, which must give exactly one back press.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs[0]);
    }
}
