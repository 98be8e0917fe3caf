/*
 * Helpers for the member-area Robolectric tests. await drives the main looper while it polls a
 * condition, so results posted back to the main thread get delivered. type, typeShown and
 * chooseVehicle fill fields and pick spinner entries. registerMember posts straight to the API
 * base URL to create a member before a screen opens. initializeRoadsideSdk has to finish before
 * any screen that reads the roadside token, and chooseVehicle relies on the make list loading
 * before the model list. The only state carried between calls is what the app saves in its
 * preferences.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.response.ARSGetAccessTokenResponse;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.StringSpinner;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the member-area tests share: waiting for network answers, typing, and a member made on the stand-in. */
final class MemberTestSupport {

    /**
     * post builds every request URL on this base by appending the path as it is, so each path must
     * start with a slash.
     */
    static final String API = "https://api.example";

    private MemberTestSupport() {
    }

    /** Idles the main looper until the supplier gives a non-null, non-false value (at most 10 s). */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the ten-second limit. Sleeping in real time lets work
        // on other threads post its result, which idling alone would not wait for.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Any non-null value except Boolean.FALSE ends the wait. One helper therefore serves
            // both a looked-up object, such as a dialog or a string, and a boolean check, which
            // hands back TRUE.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Sets the whole text at once and, unlike typeShown, never checks that the field is visible. A
     * view id that is not an EditText throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Initializes the roadside SDK through the app's facade, as the app's first screens do, and
     * keeps a roadside token as the request screens before these ones do.
     */
    static void initializeRoadsideSdk() throws InterruptedException {
        ConsumerApplication app = ConsumerApplication.getInstance();
        // A one-element array lets the anonymous listener write back a result. It stays null until
        // a callback runs, and an error is stored as "error", so the await below ends on failure
        // as well as on success instead of timing out.
        final String[] result = new String[1];
        app.getARSSDKServiceRequest().initialize(app, new SDKListener<String>() {
            @Override
            public void onSuccess(String message) {
                result[0] = message;
            }

            @Override
            public void onError(ARSSDKError error) {
                result[0] = "error";
            }
        });
        await(() -> result[0]);
        // The token is requested only after initialize has answered. The error callback does
        // nothing, so a refused token shows up as a timeout in the next await rather than as an
        // immediate failure.
        RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1).getAccessToken(app.getString(R.string.roadside_client_secret),
                app.getString(R.string.roadside_client_id), new SDKListener<ARSGetAccessTokenResponse>() {
                    @Override
                    public void onSuccess(ARSGetAccessTokenResponse response) {
                        AppPreferenceHelper.setRescueAccessToken(app, response.getAccessToken());
                    }

                    @Override
                    public void onError(ARSSDKError error) {
                    }
                });
        // Polls the saved preference, so the wait ends only once the onSuccess above has stored
        // the token.
        await(() -> !AppPreferenceHelper.getRescueAccessToken(app).isEmpty());
    }

    /**
     * Picks year, the first make and model the roadside service lists for it, and Blue, in the
     * vehicle details fragment; returns the make.
     */
    static String chooseVehicle(Activity activity, String year) throws InterruptedException {
        StringSpinner years = activity.findViewById(R.id.spVehicleYear);
        StringSpinner makes = activity.findViewById(R.id.spVehicleMake);
        StringSpinner models = activity.findViewById(R.id.spVehicleModel);
        // Picking the year comes first because the make list is awaited only after it. Index 1 is
        // then taken from makes and models, skipping position 0. For example, a list with position
        // 0 plus three makes has a count of 4, and index 1 is the first make after position 0.
        years.setSelection(years.getPosition(year));
        // The count must exceed 1, meaning at least one entry beyond position 0, before a make can
        // be picked.
        settle(() -> makes.getItemCount() > 1);
        makes.setSelection(1);
        settle(() -> models.getItemCount() > 1);
        models.setSelection(1);
        ((Spinner) activity.findViewById(R.id.csVehicleColor)).setSelection(2);
        // Idling delivers the pending selection callbacks before the make is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // The make is read after settle, so it is the entry actually selected, which a caller can
        // compare with what the app stores.
        return (String) makes.getItemAtPosition(1);
    }

    /**
     * Awaits the list, then lets late answers arrive (a list fetched again replaces the one shown).
     */
    private static void settle(Supplier<Boolean> loaded) throws InterruptedException {
        // 25 rounds of 20 ms, about half a second, let a second answer for the same list arrive.
        // The final await checks the condition again on whatever list is shown after that, so the
        // caller selects from the last one.
        await(loaded);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        await(loaded);
    }

    /**
     * Fills the member step shown by the launcher (user details, then VIN and colour), registers
     * and accepts the success message; returns the screen this opens.
     */
    static Intent registerOnTheMemberStep(VinBasedRegistrationActivity member, String mobile) throws InterruptedException {
        // Every field must be visible before it is typed into, so a field on the wrong step fails
        // the test here. The first four are on the user-details step, and nextButton moves on to
        // the VIN step.
        typeShown(member, R.id.etFirstName, "Ann");
        typeShown(member, R.id.etLastName, "Lee");
        typeShown(member, R.id.etPhoneNumber, mobile);
        typeShown(member, R.id.etEmailAddress, "ann@example.com");
        member.findViewById(R.id.nextButton).performClick();
        typeShown(member, R.id.etVinNumber, "1HGCM82633A004352");
        typeShown(member, R.id.etVehicleColor, "Blue");
        member.findViewById(R.id.registerButton).performClick();
        // The cast yields null until a fragment tagged REGISTRATION_SUCCESS exists on the platform
        // (not support) fragment manager, so await keeps polling until the dialog is added.
        ARSDialog success = await(() -> (ARSDialog) member.getFragmentManager().findFragmentByTag("REGISTRATION_SUCCESS"));
        success.getView().findViewById(R.id.bPositive).performClick();
        // This is read only after the positive button is tapped. getNextStartedActivity removes
        // the intent it returns and gives null if nothing was started.
        return shadowOf(member).getNextStartedActivity();
    }

    private static void typeShown(Activity activity, int id, String text) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(activity.findViewById(id).isShown());
        type(activity, id, text);
    }

    /** Registers a member with one vehicle on the customer-API stand-in, as the app would. */
    static void registerMember(String mobile, String vin) throws Exception {
        // Client-credentials grant, sent with Basic authorization built from the fixed id:secret
        // pair encoded as UTF-8, then Base64.
        String token = post("/auth/oauth/v2/token", "grant_type=client_credentials",
                "Basic " + Base64.getEncoder().encodeToString("test:secret".getBytes(StandardCharsets.UTF_8)));
        // Keeps only the access_token value from the response text. Because '.' does not match
        // line breaks, this expects the JSON on one line. If the pattern fails to match, the whole
        // body is left in token.
        token = token.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        // The JSON is built by string concatenation, so mobile and vin go in unescaped and must
        // not contain quotes. The response to this call is ignored.
        post("/mobile/MobileApps/ARS/Mobile_Consumer/registerCustomer", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\","
                + "\"mobileNumber\":\"" + mobile + "\",\"vin\":\"" + vin + "\",\"color\":\"Blue\"}", "Bearer " + token);
    }

    private static String post(String path, String body, String authorization) throws Exception {
        // The cast holds because API uses https, so openConnection returns an HttpsURLConnection.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", authorization);
        // try-with-resources closes the stream, which finishes sending the body before the
        // response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the server answers with an error status, so a
        // refused request makes the calling test fail.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
