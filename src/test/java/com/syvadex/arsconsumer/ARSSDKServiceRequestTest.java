/*
 * Robolectric tests of how ARSSDKServiceRequest sets up the V1 SDK and forwards a call. Both tests
 * read the SDK instance obtained from RoadsideSDKFactory, so the base-URL assertions only hold if
 * the facade configures that same instance. The initialize helper returns the value its listener
 * stored, so the "Success" checks pass only when initialize calls back before it returns. The
 * second test runs against the stub server and waits on the main looper for an answer that arrives
 * asynchronously.
 */
package com.syvadex.arsconsumer;

import android.app.Application;
import android.os.Looper;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.impl.RoadsideSDKv1Impl;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's facade over the SDK: environment from the settings, credentials from the app, calls forwarded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ARSSDKServiceRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cast to the V1 implementation to reach getBaseUrl, which the SDK interface is not shown to
     * offer.
     */
    private final RoadsideSDKv1Impl sdk = (RoadsideSDKv1Impl) RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);

    @Test
    public void initializeUsesTheEnvironmentChosenInTheSettingsQaUnlessAnother() {
        ARSSDKServiceRequest facade = new ARSSDKServiceRequest(app);
        assertEquals("Success", initialize(facade));
        assertTrue(sdk.getBaseUrl().startsWith("https://api-qa."));
        // Nothing is stored before the first initialize, which lands on the QA host. After "QA2"
        // is stored, the same facade initialized again points at the dev host, so the setting is
        // read on each initialize and not fixed at construction.
        AppPreferenceHelper.setBuildEnvironment(app, "QA2");
        assertEquals("Success", initialize(facade));
        assertTrue(sdk.getBaseUrl().startsWith("https://api-dev."));
    }

    @Test
    public void forwardedCallSignsInWithTheAppsCredentialsWhenItsTokenIsRefused() throws Exception {
        StubServer.start();
        ARSSDKServiceRequest facade = new ARSSDKServiceRequest(app);
        initialize(facade);
        ARSGetVehicleMakesRequest request = new ARSGetVehicleMakesRequest();
        // A token the stub server does not accept, so the makes only arrive if the call signs in
        // again and retries.
        request.setAccessToken("expired");
        request.setAppId("AAR");
        request.setYear(1980);
        String[][] makes = new String[1][];
        facade.getVehicleMake(request, new SDKListener<String[]>() {
            @Override
            public void onSuccess(String[] value) {
                makes[0] = value;
            }

            @Override
            public void onError(ARSSDKError sdkError) {
                // An error becomes a one-element array, so a failure shows its error code in the
                // assertion message instead of a null result.
                makes[0] = new String[]{"error " + sdkError.getErrorCode()};
            }
        });
        // Bounded wait of at most 500 rounds of 20 ms, about 10 s. Each round drains the main
        // looper so that callbacks posted there run.
        for (int i = 0; i < 500 && makes[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("Chevrolet", "Ford", "Honda", "Toyota"), Arrays.asList(makes[0]));
    }

    private String initialize(ARSSDKServiceRequest facade) {
        // One-element array, so the anonymous listener can hand its value back to this method.
        String[] result = new String[1];
        facade.initialize(app, new SDKListener<String>() {
            @Override
            public void onSuccess(String value) {
                result[0] = value;
            }

            @Override
            public void onError(ARSSDKError sdkError) {
                result[0] = "error";
            }
        });
        // Still null if the listener has not been called by the time initialize returns.
        return result[0];
    }
}
