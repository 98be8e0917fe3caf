/*
 * Robolectric tests that follow RescueTrackerActivity through a rescue against the roadside SDK.
 * setUp books a request, and the tests open the tracker either from the home screen drawer or
 * directly. When the tracker starts the provider polling service, a test runs that service by
 * hand. After each nextPoll the test waits through await for the next state the screen should
 * show. The app's preferences (session id, access token, service-exists flag, polling start time)
 * are the state shared by the tracker, the polling service and these checks. Each ending
 * (completed, cancelled by the provider, polling timeout) raises an ARSDialog whose button starts
 * the next screen and finishes the tracker.
 */
package mvp.view;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequestPayload;
import com.syvadex.ars.roadsideservices.models.request.ARSGetProvidersRequest;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.services.GetProviderPollingService;
import com.syvadex.arsconsumer.SelectServiceActivity;
import com.syvadex.arsconsumer.SubmitRatingsActivity;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.adapter.ActivityAdapter;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.model.ActivityListItem;
import com.syvadex.arsconsumerui.view.ARSDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.syvadex.arsconsumer.RescueTestSupport.await;
import static com.syvadex.arsconsumer.RescueTestSupport.call;
import static com.syvadex.arsconsumer.RescueTestSupport.newRequest;
import static com.syvadex.arsconsumer.RescueTestSupport.nextPoll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RescueTrackerActivityTest {

    private Application app;
    private String requestId;
    private RescueTrackerActivity tracker;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned request id must be carried by the polling intent and by the shared text.
        requestId = newRequest(app);
    }

    /**
     * Opens the tracker from the home screen's drawer; its first fetch finds no provider yet and
     * starts polling, which is run here.
     */
    private void openTrackerAndStartPolling() throws Exception {
        // Opening through the drawer also checks the intent that the drawer's rescue tracker row
        // builds. Idling lets queued main-thread work run before the drawer's items are read.
        SelectServiceActivity home = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = home.findViewById(R.id.navigation);
        List<ActivityListItem> items = ((ActivityAdapter) drawer.getAdapter()).getActivityListItems();
        // Searches by the localized title. If no row matches, get throws and the test fails there.
        int row = 0;
        while (!items.get(row).getTitle().equals(app.getString(R.string.sliding_menu_rescue_tracker))) {
            row++;
        }
        ((ActivityAdapter.ViewHolder) drawer.findViewHolderForAdapterPosition(row)).rlView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        tracker = Robolectric.buildActivity(RescueTrackerActivity.class, open).setup().get();
        // The started service intent must carry the current request and session. Robolectric only
        // records started services, so the test creates the service and runs one start command
        // (flags 0, start id 1) itself.
        Intent polling = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(requestId, polling.getStringExtra("requestId"));
        assertEquals(AppPreferenceHelper.getRescueSessionId(app), polling.getStringExtra("sessionId"));
        Robolectric.buildService(GetProviderPollingService.class, polling).create().startCommand(0, 1);
    }

    private TextView text(int id) {
        return tracker.findViewById(id);
    }

    /**
     * Gives the first ARSDialog among the framework fragments, or null while none is shown, so
     * await keeps waiting.
     */
    private ARSDialog dialog() {
        for (Fragment fragment : tracker.getFragmentManager().getFragments()) {
            if (fragment instanceof ARSDialog) {
                return (ARSDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void followsTheRescueToTheRatingScreen() throws Exception {
        openTrackerAndStartPolling();

        nextPoll();
        // The check gives null while the company name is empty, so await returns the name once it
        // has been filled in.
        assertEquals("Northshore Towing", await(() -> text(R.id.company_name).getText().toString().isEmpty() ? null : text(R.id.company_name).getText().toString()));
        // Compares the resource id the status drawable was created from, which shows the
        // finding-rescuer step as done.
        assertEquals(R.drawable.right_marked_status_image,
                shadowOf(((ImageView) tracker.findViewById(R.id.finding_rescuer_image)).getDrawable()).getCreatedFromResId());
        // The hour must have two digits, as in "ETA 15 min | 03:42 PM".
        assertTrue(text(R.id.tvEstimatedTimeOfArrival).getText().toString().matches("ETA \\d+ min \\| \\d\\d:\\d\\d [AP]M"));

        nextPoll();
        assertEquals("Sam Ortiz", await(() -> text(R.id.driverName).getText().toString().isEmpty() ? null : text(R.id.driverName).getText().toString()));
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.flDriverLocation).getVisibility());
        ConsumerMapFragment map = (ConsumerMapFragment) tracker.getFragmentManager().findFragmentById(R.id.flDriverLocation);
        assertEquals(2, map.getGoogleMap().getMarkers().size());
        // The route line appears after the markers, so it is awaited rather than checked at once.
        await(() -> !map.getGoogleMap().getPolylines().isEmpty());

        tracker.findViewById(R.id.callDriverLayout).performClick();
        assertEquals("tel:8475550172", shadowOf(app).getNextStartedActivity().getDataString());
        tracker.findViewById(R.id.call_customer).performClick();
        assertEquals("tel:8555550103", shadowOf(app).getNextStartedActivity().getDataString());
        // Registers a plain-text send handler so that the share click can resolve. The started
        // activity wraps the actual share intent in EXTRA_INTENT, which is unpacked below.
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
        tracker.findViewById(R.id.shareButtonone).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the body, then the notify URL, then "/" with the session id, then "/"
        // with the request id.
        assertEquals(app.getString(R.string.service_in_progress_activity_sharing_body) + AppPreferenceHelper.getNotifyFriendsFamilyURL(app)
                + "/" + AppPreferenceHelper.getRescueSessionId(app) + "/" + requestId, share.getStringExtra(Intent.EXTRA_TEXT));

        nextPoll();
        // Arrival is detected by the arrived label turning black. From then on the cancel button
        // is hidden.
        await(() -> text(R.id.arrived_text).getCurrentTextColor() == app.getColor(R.color.rescue_tracker_text_black_color));
        assertEquals(View.GONE, tracker.findViewById(R.id.cancelRescueButton).getVisibility());

        nextPoll();
        // On completion, the positive button opens ratings in a new cleared task, the tracker
        // finishes, and the service-exists flag is already cleared.
        ARSDialog completed = await(this::dialog);
        assertEquals(app.getString(R.string.activity_service_in_progress_service_complete_dialog_body), completed.getmContent());
        completed.getView().findViewById(R.id.bPositive).performClick();
        Intent rating = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SubmitRatingsActivity.class), rating.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, rating.getFlags());
        assertTrue(tracker.isFinishing());
        assertFalse(AppPreferenceHelper.isServiceExist(app));
    }

    @Test
    public void rescueCancelledByTheProviderSideLeadsBackToServiceSelection() throws Exception {
        // Booked, then cancelled by someone other than the member.
        RoadsideSDK sdk = RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);
        ARSGetProvidersRequest providers = new ARSGetProvidersRequest();
        providers.setAccessToken(AppPreferenceHelper.getRescueAccessToken(app));
        providers.setRequestId(requestId);
        providers.setSessionId(AppPreferenceHelper.getRescueSessionId(app));
        // Each SDK call is made through call with the listener-taking request. The providers are
        // fetched with the same token, request id and session before the cancel is sent as the
        // provider.
        call((SDKListener<ARSGetProviderListResponse> l) -> sdk.getProviders(providers, l));
        ARSCancelServiceRequestPayload payload = new ARSCancelServiceRequestPayload();
        payload.setSessionId(AppPreferenceHelper.getRescueSessionId(app));
        payload.setCancelledBy("Provider");
        payload.setReason("Vehicle not found");
        ARSCancelServiceRequest cancel = new ARSCancelServiceRequest();
        cancel.setAccessToken(AppPreferenceHelper.getRescueAccessToken(app));
        cancel.setRequestId(requestId);
        cancel.setCancelServiceRequestPayload(payload);
        call((SDKListener<String> l) -> sdk.cancelServiceRequest(cancel, l));

        // Built without an intent and with no polling service run, so the cancellation must be
        // found by the tracker's own first fetch.
        tracker = Robolectric.buildActivity(RescueTrackerActivity.class).setup().get();
        ARSDialog cancelled = await(this::dialog);
        assertEquals(app.getString(R.string.service_in_progress_cancel), cancelled.getmContent());
        assertEquals(View.GONE, tracker.findViewById(R.id.cancelRescueButton).getVisibility());
        assertFalse(AppPreferenceHelper.isServiceExist(app));

        cancelled.getView().findViewById(R.id.bPositive).performClick();
        // The dialer is started last, on top of service selection.
        assertEquals("tel:8555550103", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(new ComponentName(app, SelectServiceActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void pollingPastItsTimeShowsTheTimeoutAndLeadsBackToServiceSelection() throws Exception {
        openTrackerAndStartPolling();
        nextPoll();
        // Waits for the first stage so that the timeout hits a rescue already under way.
        await(() -> !text(R.id.company_name).getText().toString().isEmpty());
        // Moves the polling start 251 minutes (15,060,000 ms) into the past, so the next poll is
        // beyond the limit. The file name and key must match what the polling code reads.
        app.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE).edit()
                .putLong("PollingServiceStartTime", System.currentTimeMillis() - 251 * 60 * 1000L).commit();

        nextPoll();
        ARSDialog timeout = await(this::dialog);
        assertEquals(app.getString(R.string.service_in_progress_timeout), timeout.getmContent());
        assertFalse(AppPreferenceHelper.isServiceExist(app));
        // Here the negative button leads back to service selection.
        timeout.getView().findViewById(R.id.bNegative).performClick();
        assertEquals(new ComponentName(app, SelectServiceActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(tracker.isFinishing());
    }
}
