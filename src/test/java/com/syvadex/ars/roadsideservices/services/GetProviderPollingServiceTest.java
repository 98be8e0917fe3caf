/*
 * Runs GetProviderPollingService under Robolectric and watches its output the way the tracker
 * does. A ProviderReceiver registered for all six presenter actions appends one line to received
 * per callback. setUp creates a fresh request, and startIntent passes its id together with the
 * stored token and session id. The first test drives a full polling run to completion, checking
 * broadcasts, notifications, the self-stop and the provider flag. The second creates the service
 * anew with seeded preferences and a redelivered start.
 */
package com.syvadex.ars.roadsideservices.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.arsconsumer.listener.GenericResponseListener;
import com.syvadex.arsconsumer.receiver.ProviderReceiver;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mvp.presenter.RescueTrackerPresenter;

import static com.syvadex.arsconsumer.RescueTestSupport.await;
import static com.syvadex.arsconsumer.RescueTestSupport.newRequest;
import static com.syvadex.arsconsumer.RescueTestSupport.nextPoll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetProviderPollingServiceTest {

    private Application app;
    private String requestId;
    /**
     * Holds the callback results as strings, in the order they arrive. The tests compare the whole
     * list, so the listener below has to build exactly these formats.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        requestId = newRequest(app);
        // The tracker's receiver, as the presenter registers it.
        ProviderReceiver receiver = new ProviderReceiver();
        receiver.setOnReceiveListener(new GenericResponseListener<ARSGetProviderListResponse, ARSGetServiceRequestInfoResponse, ARSSDKError>() {
            @Override
            public void onSuccessGetProvider(ARSGetProviderListResponse response) {
                received.add("provider " + response.getStatus() + " " + response.getProviders().get(0).getId());
            }

            @Override
            public void onSuccessGetServiceRequestInfo(ARSGetServiceRequestInfoResponse response) {
                received.add(response.getServiceRequest().getId() + " " + response.getServiceRequest().getStatus());
            }

            @Override
            public void onError(ARSSDKError error) {
                received.add("error " + error.getErrorMessage());
            }
        });
        IntentFilter filter = new IntentFilter();
        // All six actions go into one filter, so every broadcast the service may send reaches the
        // same listener.
        for (String action : Arrays.asList(RescueTrackerPresenter.mBroadcastProviderString, RescueTrackerPresenter.mBroadcastErrorString,
                RescueTrackerPresenter.mBroadcastRequestCompletedOrCancelled, RescueTrackerPresenter.mBroadcastProviderBooked,
                RescueTrackerPresenter.mBroadcastError, RescueTrackerPresenter.mBroadcastTimeout)) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, and the service
        // is part of it.
        app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private Intent startIntent() {
        return new Intent(app, GetProviderPollingService.class)
                .putExtra("accessToken", AppPreferenceHelper.getRescueAccessToken(app))
                .putExtra("sessionId", AppPreferenceHelper.getRescueSessionId(app))
                .putExtra("requestId", requestId)
                .putExtra("consumerId", "C-100");
    }

    /**
     * Returns null when no notification with that id has been posted.
     */
    private String notificationText(int id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void pollsUntilCompletedBroadcastingEachStatusWithNotifications() throws Exception {
        // Created with startIntent and started with flags 0 and start id 1, as on a normal first
        // start.
        GetProviderPollingService service = Robolectric.buildService(GetProviderPollingService.class, startIntent())
                .create().startCommand(0, 1).get();

        nextPoll();
        // No provider yet: the provider-status notification is posted, with an icon.
        assertEquals("NEW_JOB", await(() -> notificationText(0)));
        assertNotEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).getSmallIcon().getResId());

        for (int i = 0; i < 5; i++) {
            nextPoll();
            int count = received.size();
            // count is copied before waiting, so the lambda compares against the size from before
            // this poll and waits for exactly one new callback. The lambda also needs an
            // effectively final local.
            await(() -> received.size() > count);
        }
        // Five polls give one provider reply, then four request-info replies ending in COMPLETED.
        assertEquals(Arrays.asList("provider BOOKED PRV-101", requestId + " BOOKED", requestId + " EN ROUTE",
                requestId + " ON SITE", requestId + " COMPLETED"), received);
        assertEquals(app.getString(com.syvadex.AARP.R.string.notification_completed), notificationText(8518));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The default of true makes a missing key fail this check, so the flag must be stored as
        // false, not merely removed.
        assertTrue(!app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE).getBoolean("isProviderAvailable", true));
    }

    @Test
    public void restartedServiceResumesPollingTheRequestItFound() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the service sees both values when it is created below.
        // They mark a provider as already found and polling as just started.
        prefs.edit().putBoolean("isProviderAvailable", true).putLong("PollingServiceStartTime", System.currentTimeMillis()).commit();

        // After the process was killed, the system makes the service again and redelivers its start.
        GetProviderPollingService service = Robolectric.buildService(GetProviderPollingService.class).create().get();
        // START_REDELIVER_INTENT asks the system to deliver the same intent again if the process
        // dies once more.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(startIntent(), Service.START_FLAG_REDELIVERY, 2));

        nextPoll();
        // The first callback is already request info in NEW_JOB, with no provider reply before it,
        // so the restarted service goes straight to polling the request.
        assertEquals(requestId + " NEW_JOB", await(() -> received.isEmpty() ? null : received.get(0)));
        // NEW_JOB is not a final status, so the service keeps running.
        assertTrue(!shadowOf(service).isStoppedBySelf());
    }
}
