/*
 * Tests pressing Request Service on the fuel-delivery screen once the vehicle and contact sheets
 * are filled. The first tap happens while RoadsideApiCards refuses cards. It must end in an error
 * dialog, with no request id stored and no screen started. After cards are accepted, a second tap
 * must open the confirmation screen and store the request and session ids. It must also leave the
 * body recorded by RoadsideApi matching what was entered. The @After hook puts card acceptance
 * back to refused, because that setting is static and would otherwise leak into later tests.
 */
package com.syvadex.arsconsumer;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.RoadsideApi;
import stubs.RoadsideApiCards;

import static android.os.Looper.getMainLooper;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.await;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.chooseVehicle;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.fillContact;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.requestScreen;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Request Service" on the request screen, once the vehicle and contact/payment sheets are done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class ServiceRequestManagerTest {

    @After
    public void cardsNotAccepted() {
        RoadsideApiCards.setCardsAccepted(false);
    }

    @Test
    public void requestWithPaymentDueGoesOnOnlyOnceTheCardIsAccepted() throws Exception {
        MainActivity main = sheetsDone();
        tap(main.findViewById(R.id.bRequestService));
        // The dialog is looked up by its "error" tag in the framework fragment manager, and await
        // retries until it has been added.
        DialogFragment error = await(() -> (DialogFragment) main.getFragmentManager().findFragmentByTag("error"));
        assertEquals(main.getString(R.string.payment_card_not_accepted),
                ((TextView) error.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        // An empty request id shows that the refused attempt stored no request.
        assertEquals("", AppPreferenceHelper.getRescueRequestId(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        RoadsideApiCards.setCardsAccepted(true);
        // Dismissing and then advancing the clock a second lets the dialog finish closing before
        // the button is tapped again.
        error.dismiss();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(R.id.bRequestService));
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("mvp.view.RescueDetailsConfirmationActivity", next.getComponent().getClassName());

        // What the tracker and the polling service read, and what the roadside server got.
        String requestId = AppPreferenceHelper.getRescueRequestId(main);
        // Returns the JSON body the roadside API received for this id, so the checks below compare
        // what was sent with what was stored.
        JsonObject sent = RoadsideApi.serviceRequest(requestId);
        assertEquals(AppPreferenceHelper.getRescueSessionId(main), sent.get("sessionId").getAsString());
        assertTrue(AppPreferenceHelper.isServiceExist(main));
        // Service type 1 on the app side goes out as "gas", and the chosen fuel is sent under the
        // same key in serviceTypeOptions.
        assertEquals(1, main.getConsumerApplication().getARSSDKServiceRequest().getSelectedServiceTypeId());
        assertEquals("gas", sent.get("serviceType").getAsString());
        assertEquals("Ann Lee 5551234567 ann.lee@example.com", sent.get("firstName").getAsString() + " "
                + sent.get("lastName").getAsString() + " " + sent.get("contactNumber").getAsString() + " "
                + sent.get("email").getAsString());
        assertEquals("Civic", sent.getAsJsonObject("vehicle").get("model").getAsString());
        assertEquals("Diesel", sent.getAsJsonObject("serviceTypeOptions").get("gas").getAsString());
        assertEquals(41.9484, sent.getAsJsonObject("disablementAddress").get("latitude").getAsDouble(), 1e-6);
        // With payment due the flag goes out as "Y". Only a masked number and a token reference
        // are sent, and the token must equal the one saved in preferences.
        assertEquals("Y", sent.get("ppuFlag").getAsString());
        JsonObject card = sent.getAsJsonObject("CCardInfo");
        assertEquals("************1111", card.get("maskedCardNumber").getAsString());
        assertEquals(card.get("tokenRefGuid").getAsString(), AppPreferenceHelper.getCCardInfo(main).getTokenRefGuid());
    }

    /** The fuel-delivery screen with the vehicle and contact/payment sheets filled in. */
    private static MainActivity sheetsDone() throws Exception {
        MainActivity main = requestScreen();
        tap(main.findViewById(R.id.llAddVehicle));
        chooseVehicle(main, true);
        tap(main.findViewById(R.id.llContact));
        fillContact(main);
        // Guards the setup: with both sheets filled, Request Service must be enabled before the
        // tests tap it.
        assertTrue(main.findViewById(R.id.bRequestService).isEnabled());
        return main;
    }
}
