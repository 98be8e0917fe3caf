/*
 * Drives the contact and payment sheet, the SelectDriverActivity fragment, that opens from
 * MainActivity's request screen under Robolectric, with geocoder and worker-thread shadows.
 * RequestFlowTestSupport supplies the screen and the type, tap and await helpers, and openSheet
 * taps the contact row until a SelectDriverActivity with a view appears. The first test enters
 * valid contact details and a card.io scan. It checks what lands in the application's service
 * request, in preferences and on the request screen. The second enters invalid values and checks
 * the field errors and that nothing was stored, shown or closed.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvadex.arsconsumer.missing_models.ARSPersonalInfo;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import static com.syvadex.arsconsumer.RequestFlowTestSupport.await;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.requestScreen;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.tap;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class SelectDriverActivityTest {

    @Test
    public void contactAndScannedCardAreStoredForTheRequestAndShownOnTheRequestScreen() throws Exception {
        MainActivity main = requestScreen();
        View view = openSheet(main);
        type(view, R.id.etFirstName, "Ann");
        type(view, R.id.etLastName, "Lee");
        type(view, R.id.etPhoneNumber, "5551234567");
        type(view, R.id.etEmail, "ann.lee@example.com");
        type(view, R.id.etZipCode, "60613");
        // The digits are typed plain but shown formatted; the stored mobile number below stays
        // unformatted.
        assertEquals("(555) 123-4567", text(view, R.id.etPhoneNumber));

        // The card is scanned with card.io; its number and expiry fill the payment fields.
        view.findViewById(R.id.imCamera).performClick();
        // The camera button starts the card.io scan for a result, and the request code is kept so
        // the result can be routed back to the same handler.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Intent scan = started.intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        // The scan must ask for the expiry, because the test then expects the month and year
        // spinners to be filled from it.
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
        // Two years past the current year, so the scanned expiry is in the future on whatever day
        // the test runs.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);
        // Hands back a scan result as card.io would: the card number, month 7 and that year.
        shadowOf(main).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 7, Integer.parseInt(year), null, null, null)));
        // Waits until the month spinner shows "07", since the fields may be filled after the
        // result is delivered.
        await(() -> "07".equals(((Spinner) view.findViewById(R.id.spMonth)).getSelectedItem()));
        assertEquals("4111111111111111", text(view, R.id.etCardNumber));
        assertEquals(year, ((Spinner) view.findViewById(R.id.spYear)).getSelectedItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ic_selected_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivPaymentImage).getVisibility());

        view.findViewById(R.id.btnConfirmContact).performClick();
        // Confirming writes the first and last name into the request screen's contact row.
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.addContact)).getText().toString());
        ARSPersonalInfo driver = main.getConsumerApplication().getARSSDKServiceRequest().getARSDriverSelected();
        assertEquals("Ann Lee 5551234567 ann.lee@example.com", driver.getFirstName() + " " + driver.getLastName()
                + " " + driver.getContactNumber() + " " + driver.getConsumerId());
        // A card on file is expected to mark payment as due on the service request.
        assertTrue(main.getConsumerApplication().getARSSDKServiceRequest().isPaymentDue());
        // The e-mail address is stored as the consumer id.
        assertEquals("ann.lee@example.com", AppPreferenceHelper.getConsumerId(main));
        assertEquals("5551234567", AppPreferenceHelper.getMobileNumber(main));
        // The expiry is stored as the two-digit month followed by the four-digit year.
        assertEquals("07" + year, AppPreferenceHelper.getEXPDATE(main));
        assertEquals("60613", AppPreferenceHelper.getZIPCode(main));
        // No stored preference value equals the full card number.
        assertFalse(main.getSharedPreferences(AppPreferenceHelper.SP_APP_PREFS, Activity.MODE_PRIVATE).getAll().containsValue("4111111111111111"));
        // The sheet closes after a valid confirm; waiting for it also lets pending work finish.
        await(() -> sheet(main) == null);
    }

    @Test
    public void invalidEntriesAreMarkedAndNothingIsStoredOrShown() throws Exception {
        MainActivity main = requestScreen();
        String contactBefore = ((TextView) main.findViewById(R.id.addContact)).getText().toString();
        View view = openSheet(main);
        // Each value breaks one rule: a digit in the first name, a six-digit phone, an e-mail with
        // no domain, and a card number that differs in its last digit from the one accepted above.
        type(view, R.id.etFirstName, "4nn");
        type(view, R.id.etLastName, "Lee");
        type(view, R.id.etPhoneNumber, "555123");
        type(view, R.id.etEmail, "ann.lee@");
        type(view, R.id.etCardNumber, "4111111111111112");

        view.findViewById(R.id.btnConfirmContact).performClick();
        assertEquals(main.getString(R.string.first_name_error_message), error(view, R.id.etFirstName));
        assertEquals("Please enter a valid phone number", error(view, R.id.etPhoneNumber));
        assertEquals("Enter valid email address", error(view, R.id.etEmail));
        // The expected text is matched exactly as the app sets it on the field.
        assertEquals("Enter valid creaditcard number", error(view, R.id.etCardNumber));
        assertEquals(contactBefore, ((TextView) main.findViewById(R.id.addContact)).getText().toString());
        // No driver is attached to the service request.
        assertEquals(null, main.getConsumerApplication().getARSSDKServiceRequest().getARSDriverSelected());
        // The mobile number preference reads back as an empty string, not null, when nothing was
        // stored.
        assertEquals("", AppPreferenceHelper.getMobileNumber(main));
        // An invalid confirm leaves the sheet open.
        assertNotNull(sheet(main));
    }

    private static View openSheet(MainActivity main) throws InterruptedException {
        tap(main.findViewById(R.id.llContact));
        return await(() -> sheet(main)).getView();
    }

    // A fragment only counts while it has a view, so one still held by the manager after its view
    // is gone reads as closed.
    private static SelectDriverActivity sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectDriverActivity && fragment.getView() != null) {
                return (SelectDriverActivity) fragment;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    private static String error(View view, int id) {
        CharSequence error = ((EditText) view.findViewById(id)).getError();
        // Null when the field shows no error, so the assertions can tell no error from an empty
        // one.
        return error == null ? null : error.toString();
    }
}
