/*
 * Creates a rescue request for the rescue-screen tests and waits on SDK callbacks. newRequest
 * initialises the SDK, opens a session, makes the request and then stores the results in
 * preferences. Each SDK call goes through call, which hands the SDK a listener and blocks in await
 * until either callback has fired. await idles the Robolectric main looper between checks so that
 * callbacks posted there get delivered while the test thread waits. nextPoll instead moves the
 * looper clock forward. Screens that read the rescue ids must be built after newRequest has run.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.os.Looper;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSServiceRequest;
import com.syvadex.ars.roadsideservices.models.ARSSessionModel;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateServiceRequestPayload;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionNewRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionRequestPayload;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.google.android.m4b.maps.model.LatLng;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the rescue tests (tracker, polling, cancel, rating) share: a service request made on the
 * roadside stand-in the way the request screens make it, its ids stored where the tracker reads
 * them, and waiting for network answers.
 */
public final class RescueTestSupport {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private RescueTestSupport() {
    }

    /**
     * Initialises the SDK as the app does, opens a session and makes a battery request; stores the
     * access token, session id and request id under the names the tracker, cancel and rating
     * screens read, and the session's settings (customer-care number, share link). Returns the id.
     */
    public static String newRequest(Context context) throws Exception {
        // Started before any SDK call is made, so that initialise and the two calls below have a
        // server to reach.
        StubServer.start();
        ConsumerApplication.getInstance().getARSSDKServiceRequest().initialize(context, new SDKListener<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(ARSSDKError e) {
                // An initialise failure is thrown from inside the listener, so it surfaces
                // wherever the SDK delivers the callback, not through call.
                throw new AssertionError(e.getErrorMessage());
            }
        });
        RoadsideSDK sdk = RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);
        ARSCreateSessionNewRequest sessionRequest = new ARSCreateSessionNewRequest();
        sessionRequest.setClientId(context.getString(R.string.roadside_client_id));
        sessionRequest.setClientSecret(context.getString(R.string.roadside_client_secret));
        sessionRequest.setCreateSessionRequestPayload(new ARSCreateSessionRequestPayload().withAppId("AAR"));
        sessionRequest.getCreateSessionRequestPayload().setCustUId("C-100");
        // The session must exist before the request, because its id and access token go into the
        // request payload and its environment variables are stored below.
        ARSSessionModel session = call((SDKListener<ARSSessionModel> l) -> sdk.createNewSession(sessionRequest, l));

        ARSServiceRequest serviceRequest = new ARSServiceRequest();
        serviceRequest.setAppId("AAR");
        serviceRequest.setFirstName("Ann");
        serviceRequest.setLastName("Lee");
        ARSCreateServiceRequestPayload payload = new ARSCreateServiceRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setServiceRequest(serviceRequest);
        ARSCreateServiceRequest request = new ARSCreateServiceRequest();
        request.setAccessToken(session.getAccessToken());
        request.setCreateServiceRequest(payload);
        String requestId = call((SDKListener<com.syvadex.ars.roadsideservices.models.response.ARSCreateServiceRequestResponse> l)
                -> sdk.createBatteryServiceRequest(request, l)).getRequestId();

        // Storing happens only after both calls succeeded, because a failure throws from call
        // before any preference is written.
        Utils.setEnvironmentVars(context, session.getEnvironmentVars());
        AppPreferenceHelper.setRescueAccessToken(context, session.getAccessToken());
        AppPreferenceHelper.setRescueSessionId(context, session.getSessionId());
        AppPreferenceHelper.setRescueRequestId(context, requestId);
        AppPreferenceHelper.setServiceExist(context, true);
        AppPreferenceHelper.setDisablementLocation(context, new LatLng(42.12, -87.90));
        return requestId;
    }

    /** Makes an SDK call and waits for its answer, which must be a success. */
    public static <T> T call(Consumer<SDKListener<T>> call) throws InterruptedException {
        // Slot 0 holds the success value. Slot 1 holds the outcome: Boolean.TRUE, or an error text
        // of the form "code message". An array is used because the anonymous listener cannot
        // assign local variables.
        Object[] result = new Object[2];
        call.accept(new SDKListener<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
                // The flag, not the value, marks completion, so a success that carries a null
                // value still ends the wait.
                result[1] = Boolean.TRUE;
            }

            @Override
            public void onError(ARSSDKError error) {
                result[1] = error.getErrorCode() + " " + error.getErrorMessage();
            }
        });
        // Either callback fills slot 1 and ends the wait. If neither fires within the limit, await
        // throws "timed out".
        Object done = await(() -> result[1]);
        // The identity test works because success always stores the Boolean.TRUE constant. An
        // error string always differs and becomes the assertion message.
        if (done != Boolean.TRUE) {
            throw new AssertionError(done);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Idles the main looper until the supplier gives a non-null, non-false value (at most 10 s). */
    public static <T> T await(Supplier<T> condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the roughly 10 s limit. Time spent in idle() is added
        // on top.
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever the SDK has posted to the main thread, so the condition
            // can change within the same round.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // A Boolean supplier ends the wait only on true. Any other non-null object ends it at
            // once and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets the polling service's next scheduled poll (30 s ahead) run. */
    public static void nextPoll() {
        // idleFor advances the looper clock and runs every task that falls due in that window, so
        // the poll fires without a real 30 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }
}
