/*
 * Robolectric tests for MyVehiclesActivity. Each test first registers a member with one vehicle
 * through MemberTestSupport, saves the member's profile in preferences as a signed-in user would
 * have it, opens the screen and waits for that vehicle to be listed. The tests then add, delete
 * and renew vehicles by typing and clicking. They check the list text, the stored vehicle list and
 * the last request bodies CustomerApi recorded for each call. Each test registers its own mobile
 * number.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import stubs.CustomerApi;
import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.await;
import static com.syvadex.arsconsumer.MemberTestSupport.registerMember;
import static com.syvadex.arsconsumer.MemberTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVehiclesActivityTest {

    private static final String ACCORD = "1HGCM82633A004352";
    private static final String CAMRY = "4T1BF1FK5CU000123";
    /**
     * Expected expiry, one year from today as LocalDate.toString gives it (yyyy-MM-dd). It is
     * computed per test instance, and every list entry shows it in parentheses.
     */
    private final String expiry = LocalDate.now().plusYears(1).toString();
    private Context app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AppPreferenceHelper.setFirstName(app, "Ann");
        AppPreferenceHelper.setLastName(app, "Lee");
        AppPreferenceHelper.setEmail(app, "ann@example.com");
        AppPreferenceHelper.setValidUser(app, true);
    }

    private MyVehiclesActivity start(String mobile) throws Exception {
        registerMember(mobile, ACCORD);
        // Stores the ten-digit mobile in the formatted form. For 0123456789, substring(0,3),
        // substring(3,6) and substring(6) give "(012) 345-6789".
        AppPreferenceHelper.setMobileNumber(app, "(" + mobile.substring(0, 3) + ") " + mobile.substring(3, 6) + "-" + mobile.substring(6));
        MyVehiclesActivity activity = Robolectric.buildActivity(MyVehiclesActivity.class).setup().get();
        // Waits for the single registered vehicle, so every test starts from a list of one.
        await(() -> list(activity).getCount() == 1);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lvMyVehicles);
    }

    @Test
    public void listsAddsAndDeletesTheMembersVehicles() throws Exception {
        MyVehiclesActivity activity = start("5550102001");
        // Entries read as year, make and model, followed by the expiry in parentheses.
        assertEquals("2003 Honda Accord (" + expiry + ")", list(activity).getItemAtPosition(0));

        type(activity, R.id.etVinNumber, CAMRY);
        type(activity, R.id.etVehicleColor, "Red");
        activity.findViewById(R.id.btnAddVehicle).performClick();
        await(() -> list(activity).getCount() == 2);
        assertEquals("2012 Toyota Camry (" + expiry + ")", list(activity).getItemAtPosition(1));
        // Adding the vehicle also updates the stored list, which must now hold both vehicles.
        assertEquals(2, AppPreferenceHelper.getMyVehicleList(activity).mVehicleModelList.size());

        // Selecting row 0 picks the first vehicle, and the delete button then acts on that
        // selection.
        shadowOf(list(activity)).performItemClick(0);
        activity.findViewById(R.id.btnDeleteVehicle).performClick();
        await(() -> list(activity).getCount() == 1);
        assertEquals("2012 Toyota Camry (" + expiry + ")", list(activity).getItemAtPosition(0));
        // lastRequest gives the JSON body of the latest deleteVehicle call, so this checks that
        // the deleted row's VIN was sent.
        assertEquals(ACCORD, CustomerApi.lastRequest("deleteVehicle").get("vin").getAsString());
    }

    @Test
    public void aVehicleAlreadyRegisteredIsNotAddedAgain() throws Exception {
        MyVehiclesActivity activity = start("5550102002");
        type(activity, R.id.etVinNumber, ACCORD);
        type(activity, R.id.etVehicleColor, "Blue");
        activity.findViewById(R.id.btnAddVehicle).performClick();

        // A VIN already on the list leads to a dialog tagged dialogMessage rather than a second
        // row. await returns as soon as that dialog is found.
        await(() -> activity.getFragmentManager().findFragmentByTag("dialogMessage"));
        assertEquals(1, list(activity).getCount());
    }

    @Test
    public void renewsTheChosenVehicleThroughTheRenewalScreen() throws Exception {
        MyVehiclesActivity activity = start("5550102003");
        shadowOf(list(activity)).performItemClick(0);
        activity.findViewById(R.id.btnRenewVehicle).performClick();
        // getNextStartedActivityForResult removes the started intent. It is kept here both to
        // build the renewal screen and to feed its result back.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VinBasedRenewalActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The chosen vehicle is saved in preferences before the renewal screen opens, and that
        // screen shows its VIN below.
        assertEquals(ACCORD, AppPreferenceHelper.getSelectedVehicleForRenewal(activity).mVin);

        // The renewal screen is built from the very intent the list screen started.
        VinBasedRenewalActivity renewal = Robolectric.buildActivity(VinBasedRenewalActivity.class, forResult.intent).setup().get();
        assertEquals("Ann", ((EditText) renewal.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals(ACCORD, ((EditText) renewal.findViewById(R.id.etVinNumber)).getText().toString());
        // nextButton and then registerButton are clicked without typing anything, so only the
        // prefilled values are sent.
        renewal.findViewById(R.id.nextButton).performClick();
        renewal.findViewById(R.id.registerButton).performClick();
        // isFinishing becomes true once the renewal has been answered and the screen has closed
        // itself.
        await(renewal::isFinishing);

        // The renewal adds another year to an expiry already one year out, so the new date is two
        // years from today.
        String next = LocalDate.now().plusYears(2).toString();
        assertEquals("Y", CustomerApi.lastRequest("registerCustomer").get("isRenewal").getAsString());
        // RESULT_FIRST_USER (1) marks a completed renewal, and the RenewalResponse extra carries
        // the new expiry.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(renewal).getResultCode());
        Intent result = shadowOf(renewal).getResultIntent();
        assertEquals(next, result.getStringExtra("RenewalResponse"));

        // receiveResult delivers the result to onActivityResult on the list screen, which then
        // shows the renewed-until text with the new date.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_FIRST_USER, result);
        assertEquals(activity.getString(R.string.vehicle_renewed_until, next),
                ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    public void reRegistersTheMemberWhenTheStoredExpiryHasPassed() throws Exception {
        // An expiry already in the past means that opening the screen sends a new registerCustomer
        // request.
        AppPreferenceHelper.setExpirationTime(app, "2001-01-01");
        MyVehiclesActivity activity = start("5550102004");

        await(() -> expiry.equals(AppPreferenceHelper.getExpirationTime(activity)));
        // Unlike the setup call from registerMember, this request carries no vin field, which
        // tells the two apart. The stored expiry moves to a year from today, and the stored e-mail
        // is kept.
        assertNull(CustomerApi.lastRequest("registerCustomer").get("vin"));
        assertEquals("ann@example.com", AppPreferenceHelper.getEmail(activity));
    }
}
