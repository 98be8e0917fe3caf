/*
 * Helpers that take the request-flow tests from LaunchActivity to a service request screen. start
 * grants location access and walks through the launcher, member step, home list and map screen,
 * then feeds in a GPS fix. chooseVehicle and fillContact then fill the vehicle and contact bottom
 * sheets. Every step goes through tap, shown and type, which assert that the view is visible (and
 * enabled, for taps), so a flow that hides a field fails at that step. This await advances the
 * looper clock, so delayed posts also run.
 */
package com.syvadex.arsconsumer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.m4b.maps.model.LatLng;
import com.syvadex.arsconsumerui.view.ActivityListView;
import com.syvadex.arsconsumerui.view.StringSpinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.function.Supplier;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * What the request-flow tests share: the app from its launcher to a request screen, and the vehicle
 * and contact/payment sheets filled by taps and typing into shown fields.
 */
final class RequestFlowTestSupport {

    /**
     * start compares this with the map fragment's current position using equals, so the fix must
     * reproduce it exactly.
     */
    static final LatLng WRIGLEY = new LatLng(41.9484, -87.6553);

    private RequestFlowTestSupport() {
    }

    /**
     * Robolectric's Filter filters on the calling (main) thread, where the places adapter's
     * blocking wait is refused; this runs Android's own Filter, which filters on a worker thread.
     */
    @Implements(Filter.class)
    public static class WorkerThreadFilter {
        @RealObject
        private Filter realFilter;

        /**
         * Replaces Filter.filter(constraint, listener) for every Filter in test classes that list
         * this shadow in their Config.
         */
        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // Calls the real Filter method through the reflector. @Direct bypasses the shadow, so
            // the call does not loop back into this method.
            reflector(FilterReflector.class, realFilter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /**
     * Idles the main looper until the supplier gives a non-null, non-false value (at most 10 s),
     * then a little longer, for answers still on their way.
     */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        // 200 rounds of a 50 ms clock advance plus a 50 ms real sleep. The clock advance runs
        // delayed tasks, and the sleep lets other threads post their answers.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                // Six more rounds after success, about 300 ms of both clock and real time, let
                // answers still on their way be handled before the caller acts.
                for (int j = 0; j < 6; j++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The fuel-delivery screen of a guest from the launcher, the device's location confirmed. */
    static MainActivity requestScreen() throws Exception {
        // No member mobile means the guest path, and the confirm button accepts the device
        // position as the breakdown location.
        MainActivity main = start(WRIGLEY, 2, null);
        tap(main.findViewById(R.id.btnConfirmCurrentLocation));
        return main;
    }

    /**
     * The app from its launcher with the device at the given point: a guest goes Back from the
     * member step to the home screen, a member registers there with the given mobile number; the
     * service tile at the given row is tapped and the breakdown-location screen it opens is returned.
     */
    static MainActivity start(LatLng deviceAt, int tile, String memberMobile) throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and location is enabled before any screen starts,
        // so the map screen can receive the fix.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);

        // Each screen is built from the intent the one before it started, because Robolectric
        // starts no activity on its own.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        VinBasedRegistrationActivity member = Robolectric.buildActivity(VinBasedRegistrationActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        Intent homeScreen;
        if (memberMobile == null) {
            // Back on the member step finishes it, and the launcher's next started intent is then
            // the home screen.
            member.onBackPressed();
            assertTrue(member.isFinishing());
            homeScreen = shadowOf(launch).getNextStartedActivity();
        } else {
            homeScreen = MemberTestSupport.registerOnTheMemberStep(member, memberMobile);
        }
        SelectServiceActivity home = Robolectric.buildActivity(SelectServiceActivity.class, homeScreen).setup().get();
        // Idling lets the service list bind before a row's view holder is looked up.
        // findViewHolderForAdapterPosition gives null for an unbound row, and the chained call
        // would then throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        tap(((ActivityListView) home.findViewById(R.id.selectServiceList)).findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.rlView));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Two seconds of clock advance let the map screen's delayed startup work run before the
        // fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(deviceAt.latitude);
        fix.setLongitude(deviceAt.longitude);
        // The fix carries the current wall-clock and elapsed-realtime stamps, not zero values.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // Done once the map fragment reports exactly the device position. A guest also waits for
        // the SDK to have a service cost, which the member path does not wait for.
        await(() -> deviceAt.equals(opened.mConsumerMapFragment.getCurrentLatLng())
                && (memberMobile != null || ((ConsumerApplication) app).getARSSDKServiceRequest().getServiceCost() != null));
        return opened;
    }

    /** The vehicle sheet: 2015 Honda Civic, Blue, and diesel where fuel is asked for. */
    static void chooseVehicle(FragmentActivity screen, boolean fuel) throws InterruptedException {
        // sheet returns null until the fragment has a view, so await yields the sheet only once it
        // can be filled.
        View sheet = await(() -> sheet(screen, VehicleDetailsBottomSheetFragment.class)).getView();
        StringSpinner years = shown(sheet, R.id.spVehicleYear);
        StringSpinner makes = shown(sheet, R.id.spVehicleMake);
        StringSpinner models = shown(sheet, R.id.spVehicleModel);
        years.setSelection(years.getPosition("2015"));
        // Waits until the make sits beyond position 0, which happens only after the chosen year's
        // make list has loaded. The same wait follows for the model.
        await(() -> makes.getPosition("Honda") > 0);
        makes.setSelection(makes.getPosition("Honda"));
        await(() -> models.getPosition("Civic") > 0);
        models.setSelection(models.getPosition("Civic"));
        ((Spinner) shown(sheet, R.id.csVehicleColor)).setSelection(2);
        // getSelectedColor stays null until the sheet has taken the colour choice, so Next is not
        // tapped before that.
        await(() -> ((VehicleDetailsBottomSheetFragment) sheet(screen, VehicleDetailsBottomSheetFragment.class)).getSelectedColor() != null);
        if (fuel) {
            // Diesel is tapped only when fuel is asked for, and tap fails if the option is hidden.
            tap(sheet.findViewById(R.id.selectDiesel));
        }
        tap(sheet.findViewById(R.id.btnNext));
        // The sheet counts as closed once no matching fragment with a view remains.
        await(() -> sheet(screen, VehicleDetailsBottomSheetFragment.class) == null);
    }

    /** The contact and payment sheet: name, phone, e-mail, card, expiry and ZIP code. */
    static void fillContact(FragmentActivity screen) throws InterruptedException {
        View sheet = await(() -> sheet(screen, SelectDriverActivity.class)).getView();
        type(sheet, R.id.etFirstName, "Ann");
        type(sheet, R.id.etLastName, "Lee");
        type(sheet, R.id.etPhoneNumber, "5551234567");
        type(sheet, R.id.etEmail, "ann.lee@example.com");
        type(sheet, R.id.etCardNumber, "4111111111111111");
        ((Spinner) shown(sheet, R.id.spMonth)).setSelection(6);
        ((Spinner) shown(sheet, R.id.spYear)).setSelection(2);
        type(sheet, R.id.etZipCode, "60613");
        // Idling lets the text and spinner callbacks run before the confirm button must be
        // enabled.
        shadowOf(Looper.getMainLooper()).idle();
        tap(sheet.findViewById(R.id.btnConfirmContact));
        await(() -> sheet(screen, SelectDriverActivity.class) == null);
    }

    static Fragment sheet(FragmentActivity screen, Class<? extends Fragment> type) {
        // Searches the support manager's fragments. A fragment without a view counts as absent, so
        // one still being built or already torn down gives null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    static <V extends View> V shown(View sheet, int id) {
        // V is chosen by the caller. A view of another type fails with ClassCastException where
        // the result is assigned.
        V view = sheet.findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    static void tap(View view) {
        // Fails on a hidden or disabled view, so a test can never click what a user could not.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    /** Key by key, as a person types. */
    static void type(View sheet, int id, String text) {
        EditText field = shown(sheet, id);
        // Appending one character at a time fires the text watchers once per key, as real typing
        // does. setText would fire them once for the whole string.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
