/*
 * Robolectric test of the broadcast receiver that turns polling broadcasts into listener calls.
 * One intent carries a provider, a service request info and an error JSON extra, and the test
 * sends it under each action in turn. The recorded calls show that the action alone picks which
 * extra is parsed and which callback runs.
 */
package com.syvadex.arsconsumer.receiver;

import android.content.Intent;

import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.arsconsumer.listener.GenericResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mvp.presenter.RescueTrackerPresenter;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProviderReceiverTest {

    /** The polling service reuses one Intent, so earlier extras ride along: the action decides. */
    @Test
    public void eachActionIsHandedOnByItsOwnExtraWhateverElseTheIntentCarries() {
        // Records each callback in order, so both the mapping and the sequence are checked.
        List<String> calls = new ArrayList<>();
        ProviderReceiver receiver = new ProviderReceiver();
        receiver.setOnReceiveListener(new GenericResponseListener<ARSGetProviderListResponse, ARSGetServiceRequestInfoResponse, ARSSDKError>() {
            @Override
            public void onSuccessGetProvider(ARSGetProviderListResponse response) {
                calls.add("provider " + response.getStatus());
            }

            @Override
            public void onSuccessGetServiceRequestInfo(ARSGetServiceRequestInfoResponse response) {
                calls.add("info " + response.getServiceRequest().getStatus());
            }

            @Override
            public void onError(ARSSDKError error) {
                calls.add("error " + error.getErrorMessage());
            }
        });
        // JSON strings for all three kinds of response at once, as a reused intent would carry
        // them.
        Intent intent = new Intent()
                .putExtra("ProviderResponse", "{\"status\":\"BOOKED\"}")
                .putExtra("ServiceRequestInfoResponse", "{\"serviceRequest\":{\"status\":\"EN ROUTE\"}}")
                .putExtra("ErrorResponse", "{\"mErrorCode\":1,\"mErrorMessage\":\"timeout\"}");
        for (String action : Arrays.asList(RescueTrackerPresenter.mBroadcastProviderString, RescueTrackerPresenter.mBroadcastProviderBooked,
                RescueTrackerPresenter.mBroadcastRequestCompletedOrCancelled, RescueTrackerPresenter.mBroadcastErrorString,
                RescueTrackerPresenter.mBroadcastError, RescueTrackerPresenter.mBroadcastTimeout)) {
            // setAction changes and returns the same intent, so every action is sent with all
            // three extras.
            receiver.onReceive(RuntimeEnvironment.getApplication(), intent.setAction(action));
        }
        // The provider action gives the provider callback. The booked and the completed or
        // cancelled actions both parse the info extra. The three error and timeout actions all
        // parse the error extra.
        assertEquals(Arrays.asList("provider BOOKED", "info EN ROUTE", "info EN ROUTE", "error timeout", "error timeout", "error timeout"), calls);
    }
}
