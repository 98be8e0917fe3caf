package com.syvadex.arsconsumer;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Filter;

import com.google.android.m4b.maps.model.LatLng;
import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSSessionModel;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionNewRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionRequestPayload;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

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

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** What the request-flow tests (vehicle, contact and payment, request, confirmation) share. */
final class RequestFlowTestSupport {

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

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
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
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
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

    /**
     * The app as the request screen finds it: started through LaunchActivity (which sets up the
     * SDK) and holding a roadside session, the service chosen on the home screen, the breakdown
     * location confirmed on MainActivity.
     */
    static MainActivity requestScreen(int service) throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        openSession(app);
        AppPreferenceHelper.setSpCurrentlySelectedService(app, service);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(WRIGLEY.latitude);
        fix.setLongitude(WRIGLEY.longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        await(() -> WRIGLEY.equals(main.mConsumerMapFragment.getCurrentLatLng()));
        await(() -> main.getConsumerApplication().getARSSDKServiceRequest().getServiceCost() != null);
        main.findViewById(R.id.btnConfirmCurrentLocation).performClick();
        // Forgets the screens started so far (the launcher's home screen).
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** A roadside session and its token, kept where the screens read them (the start opens none yet). */
    private static void openSession(Context app) throws InterruptedException {
        ARSCreateSessionRequestPayload payload = new ARSCreateSessionRequestPayload();
        payload.setAppId("AAR");
        ARSCreateSessionNewRequest request = new ARSCreateSessionNewRequest();
        request.setClientId(app.getString(R.string.roadside_client_id));
        request.setClientSecret(app.getString(R.string.roadside_client_secret));
        request.setCreateSessionRequestPayload(payload);
        ARSSessionModel[] session = new ARSSessionModel[1];
        RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1).createNewSession(request, new SDKListener<ARSSessionModel>() {
            @Override
            public void onSuccess(ARSSessionModel value) {
                session[0] = value;
            }

            @Override
            public void onError(ARSSDKError error) {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        await(() -> session[0]);
        AppPreferenceHelper.setRescueAccessToken(app, session[0].getAccessToken());
        AppPreferenceHelper.setRescueSessionId(app, session[0].getSessionId());
    }
}
