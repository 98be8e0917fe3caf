package com.syvadex.arsconsumer;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;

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
import static com.syvadex.arsconsumer.RequestFlowTestSupport.requestScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        MainActivity main = sheetsDone(true);
        main.findViewById(R.id.bRequestService).performClick();
        DialogFragment error = await(() -> (DialogFragment) main.getFragmentManager().findFragmentByTag("error"));
        assertEquals(main.getString(R.string.payment_card_not_accepted),
                ((TextView) error.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("", AppPreferenceHelper.getRescueRequestId(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        RoadsideApiCards.setCardsAccepted(true);
        error.dismiss();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.bRequestService).performClick();
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("mvp.view.RescueDetailsConfirmationActivity", next.getComponent().getClassName());

        // What the tracker and the polling service read, and what the roadside server got.
        String requestId = AppPreferenceHelper.getRescueRequestId(main);
        JsonObject sent = RoadsideApi.serviceRequest(requestId);
        assertEquals(AppPreferenceHelper.getRescueSessionId(main), sent.get("sessionId").getAsString());
        assertTrue(AppPreferenceHelper.isServiceExist(main));
        assertEquals(1, main.getConsumerApplication().getARSSDKServiceRequest().getSelectedServiceTypeId());
        assertEquals("gas", sent.get("serviceType").getAsString());
        assertEquals("Ann Lee 5551234567 ann.lee@example.com", sent.get("firstName").getAsString() + " "
                + sent.get("lastName").getAsString() + " " + sent.get("contactNumber").getAsString() + " "
                + sent.get("email").getAsString());
        assertEquals("Civic", sent.getAsJsonObject("vehicle").get("model").getAsString());
        assertEquals("Diesel", sent.getAsJsonObject("serviceTypeOptions").get("gas").getAsString());
        assertEquals(41.9484, sent.getAsJsonObject("disablementAddress").get("latitude").getAsDouble(), 1e-6);
        assertEquals("Y", sent.get("ppuFlag").getAsString());
        JsonObject card = sent.getAsJsonObject("CCardInfo");
        assertEquals("************1111", card.get("maskedCardNumber").getAsString());
        assertEquals(card.get("tokenRefGuid").getAsString(), AppPreferenceHelper.getCCardInfo(main).getTokenRefGuid());
    }

    @Test
    public void requestWithNoPaymentDueNeedsNoCard() throws Exception {
        MainActivity main = sheetsDone(false);
        main.findViewById(R.id.bRequestService).performClick();
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("mvp.view.RescueDetailsConfirmationActivity", next.getComponent().getClassName());
        JsonObject sent = RoadsideApi.serviceRequest(AppPreferenceHelper.getRescueRequestId(main));
        assertEquals("N", sent.get("ppuFlag").getAsString());
        assertFalse(sent.has("CCardInfo"));
    }

    /** The request screen for fuel delivery with what the vehicle and contact/payment sheets store. */
    private static MainActivity sheetsDone(boolean paymentDue) throws Exception {
        MainActivity main = requestScreen(1);
        ARSVehicle vehicle = new ARSVehicle();
        vehicle.setYear("2015");
        vehicle.setMake("Honda");
        vehicle.setModel("Civic");
        vehicle.setColor("Blue");
        AppPreferenceHelper.setVehicleInfo1(main, vehicle);
        AppPreferenceHelper.setServiceTypeFuel(main, "Diesel");
        Utils.vehicleSet = true;
        main.setVehicleText("2015 Honda Civic Blue");

        main.getSharedPreferences("appPrefs", 0).edit().putString("consumerid", "ann.lee@example.com").apply();
        AppPreferenceHelper.setCreditCardNumber(main, "4111111111111111");
        AppPreferenceHelper.setEXPDATE(main, "072030");
        AppPreferenceHelper.setZIPCode(main, "60613");
        ARSSDKServiceRequest request = main.getConsumerApplication().getARSSDKServiceRequest();
        request.setARSDriverSelected("Ann", "Lee", "5551234567", "ann.lee@example.com");
        request.setIsPaymentDue(paymentDue);
        Utils.contactSet = true;
        main.setContactText("Ann Lee");
        assertTrue(main.findViewById(R.id.bRequestService).isEnabled());
        return main;
    }
}
