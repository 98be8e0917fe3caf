/*
 * Robolectric tests of the two-step VIN registration: a member details step, then a VIN and colour
 * step, sent to the stub server's customer API. They check the request body, the preferences
 * written on success, the success dialog leading on, a refused VIN, a refused mobile number, and
 * the options menu that switches the build environment. Dialogs are legacy fragments found by tag,
 * polled until they appear.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.ARSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.time.LocalDate;

import stubs.CustomerApi;
import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.await;
import static com.syvadex.arsconsumer.MemberTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VinBasedRegistrationActivityTest {

    /**
     * Rebuilt for each test after the stub server starts.
     */
    private VinBasedRegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(VinBasedRegistrationActivity.class).setup().get();
    }

    /**
     * Fills in the member details and presses next. Whether the form moves on to the vehicle step
     * depends on validation, mainly of the mobile number.
     */
    private void fillUserStep(String mobile) {
        type(activity, R.id.etFirstName, "Ann");
        type(activity, R.id.etLastName, "Lee");
        type(activity, R.id.etPhoneNumber, mobile);
        type(activity, R.id.etEmailAddress, "ann@example.com");
        activity.findViewById(R.id.nextButton).performClick();
    }

    private ARSDialog dialog(String tag) throws InterruptedException {
        // Polls the platform fragment manager until a dialog with this tag is added, because it
        // appears after an asynchronous response.
        return await(() -> (ARSDialog) activity.getFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void registersTheMemberAndLeadsToSelectService() throws Exception {
        fillUserStep("5550101001");
        // Valid details hide the member step and show the vehicle step.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVehicleInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llUserDetails).getVisibility());
        type(activity, R.id.etVinNumber, "1HGCM82633A004352");
        type(activity, R.id.etVehicleColor, "Blue");
        activity.findViewById(R.id.registerButton).performClick();

        ARSDialog success = dialog("REGISTRATION_SUCCESS");
        // CustomerApi records the last registerCustomer body, so the test checks that the VIN and
        // the raw digits of the mobile number were sent.
        assertEquals("1HGCM82633A004352", CustomerApi.lastRequest("registerCustomer").get("vin").getAsString());
        assertEquals("5550101001", CustomerApi.lastRequest("registerCustomer").get("mobileNumber").getAsString());
        assertTrue(AppPreferenceHelper.isValidUser(activity));
        // On success the expiry is stored as an ISO date one year after today.
        assertEquals(LocalDate.now().plusYears(1).toString(), AppPreferenceHelper.getExpirationTime(activity));
        // The stored mobile is formatted: 5550101001 becomes (555) 010-1001.
        assertEquals("(555) 010-1001", AppPreferenceHelper.getMobileNumber(activity));
        // The consumer id is stored under appPrefs as the email address.
        assertEquals("ann@example.com", activity.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).getString("consumerid", null));

        // Only the success dialog's positive button leads to the service screen and finishes
        // registration.
        success.getView().findViewById(R.id.bPositive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVinWithAWrongCheckDigitIsRefused() throws Exception {
        fillUserStep("5550101002");
        // This VIN differs from the accepted one only in the ninth character, the check digit
        // position of the VIN standard.
        type(activity, R.id.etVinNumber, "1HGCM82693A004352");
        type(activity, R.id.etVehicleColor, "Blue");
        activity.findViewById(R.id.registerButton).performClick();

        // The refusal comes as a message dialog, and the member is not marked valid.
        assertEquals(activity.getString(R.string.invalid_vin_message), dialog("dialogMessage").getmContent());
        assertFalse(AppPreferenceHelper.isValidUser(activity));
    }

    @Test
    public void invalidUserDetailsKeepTheFirstStep() {
        // A six-digit mobile fails validation, so the first step stays visible and the field shows
        // the error text.
        fillUserStep("555010");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUserDetails).getVisibility());
        assertEquals(activity.getString(R.string.mobile_number_error_message),
                ((android.widget.EditText) activity.findViewById(R.id.etPhoneNumber)).getError().toString());
    }

    @Test
    public void theEnvironmentMenuRestartsTheAppInTheChosenEnvironment() {
        // RoboMenu lets the activity inflate its options menu without a toolbar.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Picking the QA2 item stores that environment and restarts from the launch screen.
        activity.onOptionsItemSelected(menu.findItem(R.id.qc2_button));

        assertEquals("QA2", AppPreferenceHelper.getBuildEnvironment(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK makes the restart drop the existing back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
