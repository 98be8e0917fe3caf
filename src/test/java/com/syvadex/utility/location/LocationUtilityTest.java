/*
 * Robolectric tests of the location helpers: CodeDecode's state name and code lookups,
 * GeoCoderWebServiceCall's asynchronous geocoding reported to a GeoCoderListener, and
 * CurrentLocation's one-shot and last-known fixes. The DeviceGeocoder shadow in @Config replaces
 * Geocoder for every test here, so addresses come from its place list. The location tests first
 * grant both location permissions. They then feed fixes through the shadow LocationManager and
 * idle the main looper, so that queued listener callbacks have run before anything is asserted.
 */
package com.syvadex.utility.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = stubs.DeviceGeocoder.class)
public class LocationUtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every fix sits at one fixed latitude and longitude and differs only in provider and
     * accuracy. Both the wall-clock and elapsed-realtime stamps are set to now, so a test that
     * needs a stale fix must back-date it with setTime, as bestLastKnownLocation does.
     */
    private static Location fix(String provider, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(41.8781);
        l.setLongitude(-87.6298);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void stateNamesAndCodesMapBothWays() {
        // Input case does not matter: "illinois" gives "IL" and "dc" gives the full name. A name
        // with no match gives an empty string rather than an error, but an empty code throws
        // IllegalArgumentException.
        assertEquals("IL", CodeDecode.getStateCodeFromStateName("illinois", app));
        assertEquals("District of Columbia", CodeDecode.getStateNameFromStateCode("dc", app));
        assertEquals("", CodeDecode.getStateCodeFromStateName("Ontario", app));
        assertThrows(IllegalArgumentException.class, () -> CodeDecode.getStateNameFromStateCode("", app));
    }

    @Test
    public void geocoderCallsReportTheAddressAtALatLongOrForAName() throws Exception {
        // Each answer adds two entries, the address list and then the request type. The checks
        // read the lat-long answer at indexes 0 and 1 and the name answer at index 2, so they rely
        // on the answers arriving in the order the calls were started.
        List<Object> delivered = new ArrayList<>();
        GeoCoderListener listener = (addresses, request) -> { delivered.add(addresses); delivered.add(request); };
        new GeoCoderWebServiceCall(listener, app, GeoCoderWebServiceCall.GEOCODER_GET_ADDRESS_FROM_LATLONG)
                .execute((Object[]) new String[]{"41.9480", "-87.6550"});
        new GeoCoderWebServiceCall(listener, app, GeoCoderWebServiceCall.GEOCODER_GET_ADDRESS_FROM_LOCATION_STRING)
                .execute((Object[]) new String[]{"Woodfield"});
        // Waits up to 100 × 20 ms, about 2 s, for both answers (four entries). Sleeping gives the
        // calls time to finish, and idling runs whatever they posted to the main looper. If
        // nothing arrives, the loop simply ends and the get calls below fail.
        for (int i = 0; i < 100 && delivered.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1060 W Addison St, Chicago, IL 60613, USA", ((List<Address>) delivered.get(0)).get(0).getAddressLine(0));
        assertEquals(GeoCoderWebServiceCall.GEOCODER_GET_ADDRESS_FROM_LATLONG, delivered.get(1));
        assertEquals(42.0470, ((List<Address>) delivered.get(2)).get(0).getLatitude(), 1e-6);
    }

    @Test
    public void oneShotLocationWaitsForTheRequiredAccuracyThenStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<Location> results = new ArrayList<>();
        CurrentLocation current = new CurrentLocation(results::add, app);
        // Starts one-shot updates with the library's own accuracy boundary and timeout constants.
        current.retrieveCurrentLocation(LocationConstants.CurrentLocationBoundaryInMetres, LocationConstants.CurrentLocationTimeoutInSeconds);

        // A 500 m network fix delivers nothing, while the 12 m GPS fix below is delivered and
        // stored as the last known location. So the boundary lies between 12 and 500 m.
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(12f, results.get(0).getAccuracy(), 0f);
        assertEquals(12f, current.getLastKnownLocation().getAccuracy(), 0f);
        // A better 5 m fix sent after the first result must not reach the listener.
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());                         // updates were removed
    }

    @Test
    public void bestLastKnownLocationTakesOnlyAFreshFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix 60 s old is refused even at 5 m, so the freshness limit is under a minute. A
        // fresh 20 m network fix then wins over the stale but more accurate GPS one.
        Location old = fix(LocationManager.GPS_PROVIDER, 5);
        old.setTime(System.currentTimeMillis() - 60_000);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        CurrentLocation current = new CurrentLocation(l -> { }, app);
        assertNull(current.retrieveBestLastKnownLocation());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 20));
        assertEquals(LocationManager.NETWORK_PROVIDER, current.retrieveBestLastKnownLocation().getProvider());
    }
}
