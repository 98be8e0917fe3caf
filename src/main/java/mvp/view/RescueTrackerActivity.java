/*
 * Shows the live progress of a roadside rescue request: a tracker of status steps, driver and
 * company details, an ETA line and a map with the driver, the breakdown spot and an optional
 * destination. onCreate builds the presenter first. init then looks up the views and asks the
 * presenter for either the provider list or the request info, depending on the stored
 * isProviderAvailable flag. The presenter answers through updateProviderList,
 * getServiceRequestInfoList and the two receiver methods, which feed updateProviderInfo and
 * updateProviderDetailesToUI to update views, preferences and the map. Polled updates arrive
 * through a receiver that is registered in onResume and unregistered when the screen pauses, stops
 * or is destroyed.
 */
package mvp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvadex.AARP.BuildConfig;
import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.models.ARSProvider;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.ars.roadsideservices.services.GetProviderPollingService;
import com.syvadex.arsconsumer.AlertViewForAppRemoval;
import com.syvadex.arsconsumer.BaseActivity;
import com.syvadex.arsconsumer.CancelServiceActivity;
import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.DrawPathAsyncTask;
import com.syvadex.arsconsumer.GMapV2Direction;
import com.syvadex.arsconsumer.SubmitRatingsActivity;
import com.syvadex.arsconsumer.util.ARSWLAppLogger;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.IntentSetupHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.listener.OnGoogleMapInitializedListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.Polyline;
import com.google.android.m4b.maps.model.PolylineOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mvp.presenter.RescueTrackerPresenter;

import org.w3c.dom.Document;

public class RescueTrackerActivity extends
        BaseActivity implements RescueTrackerPresenter.ViewProviderList {

    /**
     * The six step icons and five connecting lines form the tracker. Each status helper below
     * marks one step done, turns the next one green and darkens that step's texts.
     */
    ImageView findingRescuerImage;
    ImageView rescuerOnWayImage;

    ImageView rescuerArrivingImage;

    ImageView arrivedImage;

    /**
     * onCreate makes this image, its status line and vehicleDropOffLayout visible only for service
     * type 3; for other types their visibility is whatever the layout sets.
     */
    ImageView vehicleDropOffImage;

    ImageView rescueCompletedImage;

    ImageView rescuerOnWayStatusLine;

    ImageView rescuerArrivingStatusLine;

    ImageView arrivedStatusLine;

    ImageView vehicleDropOffStatusLine;

    ImageView rescueCompletedStatusLine;

    RelativeLayout driverDetailsLayout;

    TextView driverNameText;

    TextView companyNameText;

    LinearLayout callDriverLayout;

    /**
     * Hidden once the rescuer is approaching or the request is cancelled, so cancelling is only
     * offered early in the rescue.
     */
    Button cancelButton;

    TextView etaText;

    TextView lyftShareText;

    LinearLayout shareButton;

    LinearLayout shareButtonOne;

    LinearLayout aarpLyftShareLayout;

    LinearLayout shareButtonTwo;

    LinearLayout lyftButton;

    private ARSDialog arsDialog;
    private String changedETA;

    TextView rescuerOnWayText;

    TextView rescuerOnWayDescriptionText;

    TextView rescuerArrivingText;

    TextView rescuerArrivingDescriptionText;

    TextView arrivedText;

    TextView arrivedDescriptionText;

    TextView vehicleDropOffText;

    TextView vehicleDropOffDescriptionText;

    LinearLayout vehicleDropOffLayout;

    TextView rescueCompletedText;

    TextView rescueCompletedDescriptionText;

    LinearLayout cancelRescueLayout;

    TextView cancelRescueDescriptionText;

    /**
     * Re-laid out in approchingStatusChange when the cancel button disappears, so it fills the
     * freed row.
     */
    TextView callCustomerText;

    private FrameLayout flDriverLocation;

    private ScrollView svContainer;

    ImageView clearAlertIcon;

    RelativeLayout benefitsLayout;

    RelativeLayout etaLayout;

    TextView descriptionText;

    RescueTrackerPresenter presenter;

    private SharedPreferences sharedPreferences;

    private boolean isGettingProviderUpdates = false;

    private String TAG = RescueTrackerActivity.class.getSimpleName();

    /**
     * True while the completion dialog is showing. It keeps showBenefitsScreen from stacking a
     * second dialog when a later polled response also reports completion, and it is reset when the
     * user dismisses with the negative action.
     */
    private boolean mIsRatingsDialogExists = false;

    private ConsumerApplication mConsumerApplication;

    private Context context;
    /**
     * Map fragment placed inside flDriverLocation; its map is checked for null before the driver
     * marker is placed.
     */
    private ConsumerMapFragment cmfDriverLocation;

    private Marker mDisablementMarker;
    private Marker mDriverMarker;
    /**
     * Tow destination, set by the map-ready callback only when the selected service is type 3. It
     * is the route end once the status is the loaded status, and it is added to the camera bounds
     * for type 3.
     */
    private LatLng destinationLatLng;
    private Marker mDestinationMarker;
    /**
     * Bounds over the breakdown spot and the destination, used once to frame both markers when the
     * map first loads.
     */
    private LatLngBounds.Builder builder;
    /**
     * Becomes true on the first response with a driver, so the map is revealed and the share
     * buttons are swapped only once rather than on every update.
     */
    private boolean mInitMapVisibility = false;
    /**
     * Set when a provider response carries a positive over-cost amount and cleared by the close
     * icon. updateProviderDetailesToUI shows the banner again only while this is true, so a
     * dismissed banner stays hidden across later updates.
     */
    private boolean showOverCost = false;
    /**
     * The route currently drawn on the map. drawRoute removes it before adding a new one, so one
     * route line is shown at a time.
     */
    private Polyline polyline;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_tracker);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // Same preference file that init reads. The isProviderAvailable and
        // PollingServiceStartTime keys in it persist beyond the activity, so a reopened tracker
        // starts from the stored state.
        sharedPreferences = getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);

        // The presenter and mConsumerApplication must exist before init runs, because
        // initFindingRescuerView calls the presenter and reads the selected service type straight
        // away.
        presenter = new RescueTrackerPresenter(this,this);

        mConsumerApplication = getConsumerApplication();

        init();

        // Service type 3 is the case the code pairs with the tow ETA and tow destination, and only
        // then is the extra drop-off step shown.
        if (mConsumerApplication.getARSSDKServiceRequest().getSelectedServiceTypeId() == 3) {
            vehicleDropOffImage.setVisibility(View.VISIBLE);
            vehicleDropOffStatusLine.setVisibility(View.VISIBLE);
            vehicleDropOffLayout.setVisibility(View.VISIBLE);
        }

        // Several share buttons get the same listener. Which of shareButton and shareButtonOne is
        // visible is switched when a driver first appears.
        shareButton.setOnClickListener(presenter.getFriendsAndFamilyButtonClickListener());
        shareButtonOne.setOnClickListener(presenter.getFriendsAndFamilyButtonClickListener());
        lyftShareText.setOnClickListener(presenter.getLyftButtonOnClickListener());

        callCustomerText.setOnClickListener(presenter.callCustomerCareClickListener());
        shareButtonTwo.setOnClickListener(presenter.getFriendsAndFamilyButtonClickListener());
        // Closing the banner also clears showOverCost; otherwise the next status update would make
        // the banner visible again.
        clearAlertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverCost = false;
                benefitsLayout.setVisibility(View.GONE);
            }
        });

        // Builds whose application id contains the app_id_ferrari string hide the combined share
        // layout.
        if (BuildConfig.APPLICATION_ID.contains(getString(R.string.app_id_ferrari))) {
            aarpLyftShareLayout.setVisibility(View.GONE);
        }
    }

  @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister calls in onPause, onStop and onDestroy, so a
        // normal teardown calls unregister up to three times after one register.
        presenter.registerReciever();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregisterProviderReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unregisterProviderReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregisterProviderReceiver();
    }

    //region Private Methods

    private void init() {
        // Views must be looked up before the cancel button listener is attached below, since
        // cancelButton is assigned there.
        initFindingRescuerView();
        sharedPreferences = getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling hands over to CancelServiceActivity and finishes this screen, so
                // going back from the cancel screen does not land here.
                getConsumerApplication().trackEvent("Cancel Rescue", "CancelRescueButton - Onclick", "Cancel Rescue");
                Intent rescueCancelServiceIntent = new Intent(RescueTrackerActivity.this, CancelServiceActivity.class);
                startActivity(rescueCancelServiceIntent);
                finish();
            }
        });
    }


    private void initFindingRescuerView() {
        //Buttons
        cancelButton = (Button) findViewById(R.id.cancelRescueButton);
        aarpLyftShareLayout = (LinearLayout) findViewById(R.id.aarp_lyft_share_layout);
        shareButtonTwo = (LinearLayout) findViewById(R.id.shareButtonTwo);
        lyftButton = (LinearLayout) findViewById(R.id.lyftButton);
        shareButton = (LinearLayout) findViewById(R.id.shareButton);
        shareButtonOne = (LinearLayout) findViewById(R.id.shareButtonone);

        //Driver Details
        driverDetailsLayout = (RelativeLayout) findViewById(R.id.driver_details);
        etaLayout = (RelativeLayout) findViewById(R.id.rlETA);
        driverNameText = (TextView) findViewById(R.id.driverName);
        companyNameText = (TextView) findViewById(R.id.company_name);
        callDriverLayout = (LinearLayout) findViewById(R.id.callDriverLayout);
        etaText = (TextView) findViewById(R.id.tvEstimatedTimeOfArrival);
        lyftShareText = (TextView) findViewById(R.id.tvLyftShare);

        // Initial ETA text. It is replaced at the end of this method by a stored ETA if one
        // exists, and later by each request-info update.
        if(mConsumerApplication.getARSSDKServiceRequest().getSelectedServiceTypeId() == 3) {
            etaText.setText("ETA " + Utils.getTowETA());
        }else{
            etaText.setText("ETA " + Utils.getNonTowETA());
        }

        //Texts on the tracker
        rescuerOnWayText = (TextView) findViewById(R.id.rescuer_on_way_text);
        rescuerOnWayDescriptionText = (TextView) findViewById(R.id.rescuer_on_way_description_text);
        rescuerArrivingText = (TextView) findViewById(R.id.rescuer_arriving_text);
        rescuerArrivingDescriptionText = (TextView) findViewById(R.id.rescuer_arriving_description);
        arrivedText = (TextView) findViewById(R.id.arrived_text);
        arrivedDescriptionText = (TextView) findViewById(R.id.arrived_description);
        vehicleDropOffText = (TextView) findViewById(R.id.vehicle_drop_off_text);
        vehicleDropOffDescriptionText = (TextView) findViewById(R.id.vehicle_drop_off_description);
        vehicleDropOffLayout = (LinearLayout) findViewById(R.id.vehicle_drop_off_layout);
        rescueCompletedText = (TextView) findViewById(R.id.rescue_completed_text);
        rescueCompletedDescriptionText = (TextView) findViewById(R.id.rescue_completed_description);

        //Images on the tracker
        findingRescuerImage = (ImageView) findViewById(R.id.finding_rescuer_image);
        rescuerOnWayImage = (ImageView) findViewById(R.id.rescuer_on_way_image);
        rescuerArrivingImage = (ImageView) findViewById(R.id.rescuer_arriving_image);
        arrivedImage = (ImageView) findViewById(R.id.arrived_image);
        vehicleDropOffImage = (ImageView) findViewById(R.id.vehicle_drop_off_image);
        rescueCompletedImage = (ImageView) findViewById(R.id.rescue_completed_image);

        rescuerOnWayStatusLine = (ImageView) findViewById(R.id.rescuer_on_way_status_line);
        rescuerArrivingStatusLine = (ImageView) findViewById(R.id.rescuer_arriving_status_line);
        arrivedStatusLine = (ImageView) findViewById(R.id.arrived_status_line);
        vehicleDropOffStatusLine = (ImageView) findViewById(R.id.vehicle_drop_off_status_line);
        rescueCompletedStatusLine = (ImageView) findViewById(R.id.rescue_completed_status_line);

        // Cancel rescue button
        cancelRescueDescriptionText = (TextView) findViewById(R.id.cancel_rescue_description_text);
        callCustomerText = (TextView) findViewById(R.id.call_customer);
        cancelRescueLayout = (LinearLayout) findViewById(R.id.cancel_rescue_layout);

        // For Google map view
        svContainer  = (ScrollView) findViewById(R.id.svContainer);
        flDriverLocation = (FrameLayout) findViewById(R.id.flDriverLocation);
        clearAlertIcon = (ImageView) findViewById(R.id.ivClearAlert);
        benefitsLayout = (RelativeLayout) findViewById(R.id.rlBenefits);
        descriptionText = (TextView) findViewById(R.id.tvDescription);

        // The one fetch on create. Both branches do the same thing. If a provider was already
        // found, the request info is fetched; otherwise the provider list is requested. The flag
        // defaults to false when missing.
        if (!presenter.isMyServiceRunning(GetProviderPollingService.class)) {
            if(sharedPreferences.getBoolean("isProviderAvailable", false)) {
                presenter.getServiceRequestInfo();
            }
            else
            {
                presenter.getProviderList();
            }
        } else {
            if(sharedPreferences.getBoolean("isProviderAvailable", false))
            {
                presenter.getServiceRequestInfo();
            }
            else {
                presenter.getProviderList();
            }
        }

        // Keeps the enclosing ScrollView from taking over drags that start on the map. Down and
        // move ask it not to intercept; up releases that request and returns false.
        flDriverLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Disallow ScrollView to intercept touch events.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        svContainer.requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        svContainer.requestDisallowInterceptTouchEvent(false);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        svContainer.requestDisallowInterceptTouchEvent(true);
                        return true;
                    default:
                        return true;
                }

            }
        });

        // The map is usable only after the initialized callback below fires. Until then
        // getGoogleMap can return null, which is why updateProviderDetailesToUI checks it before
        // placing the driver marker.
        cmfDriverLocation = new ConsumerMapFragment();

        getFragmentManager().beginTransaction().add(R.id.flDriverLocation, cmfDriverLocation).commit();

        cmfDriverLocation.setOnGoogleMapInitializedListener(new OnGoogleMapInitializedListener() {
            @Override
            public void onOnGoogleMapInitialized() {
                // The breakdown spot is always marked. For service type 3 the tow destination is
                // marked too and the camera is fitted to both; otherwise the camera just moves to
                // the breakdown spot.
                mDisablementMarker = cmfDriverLocation.markLocationWithMarkerDrawable(AppPreferenceHelper.getDisablementLocation(RescueTrackerActivity.this), R.drawable.current_location);

                // This check reads the selected service from AppPreferenceHelper, while onCreate
                // reads it from the service request; both compare it with 3.
                if(AppPreferenceHelper.getCurrentlySelectedService(RescueTrackerActivity.this.getApplicationContext()) == 3){

                                destinationLatLng = new LatLng(AppPreferenceHelper.getTowLocation1(RescueTrackerActivity.this.getApplicationContext()).getLatitude(),
                                        AppPreferenceHelper.getTowLocation1(RescueTrackerActivity.this.getApplicationContext()).getLongitude());

                                mDestinationMarker = cmfDriverLocation.markLocationWithMarkerDrawable(destinationLatLng, R.drawable.ic_selected_marker);

                                builder = new LatLngBounds.Builder();
                                builder.include(AppPreferenceHelper.getDisablementLocation(RescueTrackerActivity.this));
                                builder.include(destinationLatLng);

                                cmfDriverLocation.moveMapToShowAllMarkers(builder);
                }else{
                    cmfDriverLocation.moveCameraToSpecifiedLocation(AppPreferenceHelper.getDisablementLocation(RescueTrackerActivity.this));
                }
            }
        });

        // A stored ETA from an earlier update takes precedence over the default estimate set
        // above, so a recreated screen shows the last known ETA at once.
        if(!AppPreferenceHelper.getEtaTime(this).isEmpty()) {
            etaText.setText(AppPreferenceHelper.getEtaTime(this));
        }
    }

    /**
     * Only a non-empty provider list changes anything. It marks a provider as found, restarts the
     * polling start time, stores the first provider's id and fetches request info. A null or empty
     * list leaves all state untouched, and an exception at any step stops the remaining steps
     * without a message.
     */
    private void updateProviderInfo(ARSGetProviderListResponse response) {
        try {
            if (response.getProviders() != null && !response.getProviders().isEmpty()) {
                sharedPreferences.edit().putBoolean("isProviderAvailable", true).apply();
                // Removing and rewriting the key resets the start time to now on every non-empty
                // response, not just the first.
                if (sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }

                sharedPreferences.edit().putLong("PollingServiceStartTime", System.currentTimeMillis()).apply();
                // Only the first provider is used; any others in the list are ignored.
                ARSProvider mProvider = response.getProviders().get(0);

                // For builds matching app_id_amc the over-cost amount is stored as text: an amount
                // of 25.5 becomes "25.5", which updateProviderDetailesToUI reads back with
                // Float.parseFloat. A missing or non-positive amount hides the banner and stores
                // null.
                if (BuildConfig.APPLICATION_ID.contains(getString(R.string.app_id_amc))) {
                    if (response.getOverCostAmount() != null && response.getOverCostAmount() > 0) {
                        showOverCost = true;
                        benefitsLayout.setVisibility(View.VISIBLE);
                        AppPreferenceHelper.setOverCost(RescueTrackerActivity.this, String.valueOf(response.getOverCostAmount()));
                    } else {
                        benefitsLayout.setVisibility(View.GONE);
                        AppPreferenceHelper.setOverCost(RescueTrackerActivity.this, null);
                    }
                }

                AppPreferenceHelper.setProviderId(context, mProvider.getId());
                // Request info is fetched right away, so the driver and status views fill in
                // without waiting for the next poll.
                presenter.getServiceRequestInfo();
                isGettingProviderUpdates = true;
                AppPreferenceHelper.setProviderUpdates(context, true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateProviderList(ARSGetProviderListResponse providerListResponse) {
        // Any status other than these five keeps the tracker live: the start time is set only if
        // absent, provider details are applied, and polling starts if it is not already running. A
        // listed status skips provider handling and fetches request info, whose handler then shows
        // the final state and decides on polling.
        if (!providerListResponse.getStatus().equalsIgnoreCase("COMPLETED") && !providerListResponse.getStatus().equalsIgnoreCase("CANCELLED")
                &&  !providerListResponse.getStatus().equalsIgnoreCase("REJECTED") &&  !providerListResponse.getStatus().equalsIgnoreCase("GOA REQ")
                && !providerListResponse.getStatus().equalsIgnoreCase("JOB_REJECTED")) {
            // With an empty list this is the only write of the start time; with providers present,
            // updateProviderInfo overwrites it with a fresh time anyway.
            if (!sharedPreferences.contains("PollingServiceStartTime")) {
                sharedPreferences.edit().putLong("PollingServiceStartTime", System.currentTimeMillis()).apply();
            }

            updateProviderInfo(providerListResponse);

            if (!presenter.isMyServiceRunning(GetProviderPollingService.class)) {
                presenter.startPolling();
        }
        }else{
            presenter.getServiceRequestInfo();
        }
    }

    @Override
    public void getServiceRequestInfoList(ARSGetServiceRequestInfoResponse serviceRequestInfoResponse) {

        // The UI is updated before the polling decision, so even a final status is shown. Because
        // && binds tighter than ||, polling continues when the status is null or matches none of
        // the seven listed strings; any listed status instead goes to updatePollingPreferences.
        // For example, COMPLETED marks the steps and then takes the else branch.
        updateProviderDetailesToUI(serviceRequestInfoResponse);
        if (serviceRequestInfoResponse.getServiceRequest().getStatus() == null
                || !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("COMPLETED"))
                && !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("CANCELLED")) &&
                !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("CSR TAKE OVER")) &&
                !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("CSR_TAKE_OVER")) &&
                !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("REJECTED")) &&
                !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("GOA REQ")) &&
                !(serviceRequestInfoResponse.getServiceRequest().getStatus().equalsIgnoreCase("JOB_REJECTED"))) {
            if (!presenter.isMyServiceRunning(GetProviderPollingService.class)) {
                presenter.startPolling();
            }
        } else {
            presenter.updatePollingPreferences();
        }
    }

    @Override
    public void registerProviderRecieverGetProviderResponse(ARSGetProviderListResponse providerListResponse) {
        // Polled provider lists go straight to updateProviderInfo, without the status check that
        // updateProviderList applies.
        updateProviderInfo(providerListResponse);
    }

    @Override
    public void registerProviderRecieverGetServiceRequestInfoResponse(ARSGetServiceRequestInfoResponse serviceRequestInfoResponse) {
        // Polled request info only refreshes the screen; unlike getServiceRequestInfoList it makes
        // no polling decision.
        updateProviderDetailesToUI(serviceRequestInfoResponse);
    }

    /**
     * Applies one request-info response: ETA text, over-cost banner, driver and company details,
     * driver marker and route, and the step tracker. A null status changes only the ETA views and
     * the banner. Steps are cumulative, because each status also runs the helpers of all earlier
     * steps. A first response that already says onsite therefore marks booked, en route,
     * approaching and arrived in one pass.
     */
    private void updateProviderDetailesToUI(ARSGetServiceRequestInfoResponse serviceRequestInfoResponse) {
        etaText.setVisibility(View.VISIBLE);
        etaLayout.setVisibility(View.VISIBLE);

        if(BuildConfig.APPLICATION_ID.contains(getString(R.string.app_id_amc))) {
            // The banner comes back only while showOverCost is set. The amount is parsed from the
            // stored text, so "25.5" becomes 25.5 for the format string.
            if ((AppPreferenceHelper.getOverCost(this) != null && !AppPreferenceHelper.getOverCost(this).isEmpty()) && showOverCost) {
                benefitsLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(String.format(getString(R.string.amc_over_cost), Float.parseFloat(AppPreferenceHelper.getOverCost(this))));
            }
        }

        if (serviceRequestInfoResponse.getServiceRequest().getStatus() != null) {

            String currentStatus = serviceRequestInfoResponse.getServiceRequest().getStatus().trim();

            // For an eta of 15 and a time that formatEtaData renders as 02:05 PM, the stored text
            // reads "ETA 15 min | 02:05 PM". It is saved before being shown so
            // initFindingRescuerView can restore it. Without an eta, the last stored text is shown
            // again.
            if (serviceRequestInfoResponse.getServiceRequest().getEta() != null &&
                    !serviceRequestInfoResponse.getServiceRequest().getEta().trim().isEmpty()) {

                AppPreferenceHelper.setEtaTime(this, "ETA " + serviceRequestInfoResponse.getServiceRequest().getEta() +
                        " min | " + formatEtaData(serviceRequestInfoResponse.getServiceRequest().getEtaTime()));

               etaText.setText(AppPreferenceHelper.getEtaTime(this));
            } else {
                Log.d("exceptionforETA", " direect");
                etaText.setText(AppPreferenceHelper.getEtaTime(this));
            }

            // With a driver assigned, an updated ETA replaces the one written just above, because
            // this block runs second.
            if(serviceRequestInfoResponse.getDriver() != null) {
                if (serviceRequestInfoResponse.getServiceRequest().getUpdatedEta() != null &&
                        !serviceRequestInfoResponse.getServiceRequest().getUpdatedEta().trim().isEmpty()) {

                    AppPreferenceHelper.setEtaTime(this, "ETA " + serviceRequestInfoResponse.getServiceRequest().getUpdatedEta() +
                            " min | " + formatEtaData(serviceRequestInfoResponse.getServiceRequest().getUpdatedEtaTime()));

                    etaText.setText(AppPreferenceHelper.getEtaTime(this));
                } else {
                    Log.d("exceptionforETA", " direect");
                    etaText.setText(AppPreferenceHelper.getEtaTime(this));
                }
            }


            // The booked status fills in only company and provider contact. Driver name, marker
            // and route are handled in the else-if branch, so they are not touched while the
            // status is booked.
            if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_booked_status))) {

                bookedStatusChange();

                driverDetailsLayout.setVisibility(View.VISIBLE);
                if (serviceRequestInfoResponse.getProvider().getCompanyName() != null &&
                        !serviceRequestInfoResponse.getProvider().getCompanyName().trim().isEmpty()) {
                    companyNameText.setVisibility(View.VISIBLE);
                    companyNameText.setText(serviceRequestInfoResponse.getProvider().getCompanyName());
                }
                if (serviceRequestInfoResponse.getProvider().getContactNumber() != null) {
                    callDriverLayout.setVisibility(View.VISIBLE);
                    callDriverLayout.setOnClickListener(presenter.initPhoneListener(serviceRequestInfoResponse.getProvider().getContactNumber()));
                }
            } else if(serviceRequestInfoResponse.getDriver() != null) {
                driverDetailsLayout.setVisibility(View.VISIBLE);
                // On the first driver response the map is revealed and shareButton is swapped for
                // shareButtonOne.
                if (!mInitMapVisibility) {
                    flDriverLocation.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    shareButtonOne.setVisibility(View.VISIBLE);
                    mInitMapVisibility = true;
                }
                if (serviceRequestInfoResponse.getProvider().getCompanyName() != null &&
                        !serviceRequestInfoResponse.getProvider().getCompanyName().trim().isEmpty()) {
                    companyNameText.setVisibility(View.VISIBLE);
                    companyNameText.setText(serviceRequestInfoResponse.getProvider().getCompanyName());
                }
                if (serviceRequestInfoResponse.getProvider().getContactNumber() != null) {
                    callDriverLayout.setVisibility(View.VISIBLE);
                    callDriverLayout.setOnClickListener(presenter.initPhoneListener(serviceRequestInfoResponse.getProvider().getContactNumber()));
                }
                if (serviceRequestInfoResponse.getDriver().getName() != null &&
                        !serviceRequestInfoResponse.getDriver().getName().trim().isEmpty()) {
                    driverNameText.setVisibility(View.VISIBLE);
                    driverNameText.setText(serviceRequestInfoResponse.getDriver().getName());
                    ARSWLAppLogger.debugLog("Driver  Number" + serviceRequestInfoResponse.getDriver().getContactNumber());
                }
                // The driver's number replaces the provider's listener set just above, so a call
                // reaches the driver when both numbers exist.
                if (serviceRequestInfoResponse.getDriver().getContactNumber() != null) {
                    callDriverLayout.setVisibility(View.VISIBLE);
                    callDriverLayout.setOnClickListener(presenter.initPhoneListener(serviceRequestInfoResponse.getDriver().getContactNumber()));
                }

                if (serviceRequestInfoResponse.getDriver().getLongitude() != null &&
                        serviceRequestInfoResponse.getDriver().getLatitude() != null) {

                    // Both coordinates must be present; otherwise the marker and route are left as
                    // they were.
                    LatLng providerLocation = new LatLng(serviceRequestInfoResponse.getDriver().getLatitude(), serviceRequestInfoResponse.getDriver().getLongitude());

                    // The marker is created once, and only when the map is ready. If the map is
                    // not ready, mDriverMarker stays null and the next update tries again; later
                    // updates just redraw the route and move the marker.
                    if (mDriverMarker == null) {

                        if(cmfDriverLocation.getGoogleMap() != null){
                           // The route ends at the tow destination once the status is the loaded
                           // status, and at the breakdown spot otherwise.
                           if(currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_loaded_status))){
                               drawRoute(providerLocation, destinationLatLng);
                           }else {
                               drawRoute(providerLocation, AppPreferenceHelper.getDisablementLocation(this));
                           }


                            mDriverMarker = cmfDriverLocation.markLocationWithMarkerDrawable(providerLocation, R.drawable.tow_crev);

                            // The first view is fitted to the driver and the breakdown spot, plus
                            // the destination for service type 3.
                            if(AppPreferenceHelper.getCurrentlySelectedService(this) != 3) {
                                cmfDriverLocation.moveMapToShowAllMarkers(new LatLngBounds.Builder().include
                                        (providerLocation).include(AppPreferenceHelper.getDisablementLocation(this)));
                            }else{
                                cmfDriverLocation.moveMapToShowAllMarkers(new LatLngBounds.Builder().include
                                        (providerLocation).include(AppPreferenceHelper.getDisablementLocation(this)).include(destinationLatLng));
                            }
                        }
                    } else {
                        if(currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_loaded_status))){
                            drawRoute(providerLocation, destinationLatLng);
                        }else {
                            drawRoute(providerLocation, AppPreferenceHelper.getDisablementLocation(this));
                        }
                        mDriverMarker.setPosition(providerLocation);
                    }
                }
            }

            // The onsite and loaded statuses share a branch, so a loaded status still stops at the
            // arrived step. Only the dropoff and completed statuses mark drop-off done.
            if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_enroute_status))) {

                bookedStatusChange();
                enRouteStatusChange();

            } else if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_approaching_status))) {

                bookedStatusChange();
                enRouteStatusChange();
                approchingStatusChange();


            } else if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_onsite_status)) || currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_loaded_status))) {

                bookedStatusChange();
                enRouteStatusChange();
                approchingStatusChange();
                arrivedStatusChange();


            } else if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_dropoff_status))) {

                bookedStatusChange();
                enRouteStatusChange();
                approchingStatusChange();
                arrivedStatusChange();
                dropOffStatusChange();

            } else if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_goareq_status))) {

            } else if (currentStatus.equalsIgnoreCase(getString(R.string.activity_servic_in_progress_request_completed_status))) {

                // Completion marks every step, then clears the provider-updates flag and the
                // service-exists flag before offering ratings. The catch keeps an exception from
                // showBenefitsScreen from leaving this method.
                bookedStatusChange();
                enRouteStatusChange();
                approchingStatusChange();
                arrivedStatusChange();
                dropOffStatusChange();
                rescueCompletedImage.setImageResource(R.drawable.right_marked_status_image);
                AppPreferenceHelper.setProviderUpdates(context, false);
                try {

                    AppPreferenceHelper.setServiceExist(this, false);
                    showBenefitsScreen();

                } catch (Exception e) {

                }


            }

            // Cancellation-type statuses are checked separately from the ladder above. So a status
            // whose raw text is GOA REQ still reaches this dialog even though its ladder branch
            // does nothing; the cancel button is hidden and the service is marked as no longer
            // existing.
            if (currentStatus.equalsIgnoreCase("Cancel") || currentStatus.equalsIgnoreCase("Cancelled") ||
                    currentStatus.equalsIgnoreCase("REJECTED") || currentStatus.equalsIgnoreCase("JOB_REJECTED") ||
                    currentStatus.equalsIgnoreCase("GOA REQ")) {

                presenter.showDialogForCancellation();
                cancelButton.setVisibility(View.GONE);
                AppPreferenceHelper.setServiceExist(this, false);

            }
        }
    }

    private void bookedStatusChange() {
        // Marks the finding step done and readies the on-the-way step. Like the other step helpers
        // it only sets images and colours, so calling it again on every update gives the same
        // result.
        findingRescuerImage.setImageResource(R.drawable.right_marked_status_image);

        rescuerOnWayImage.setImageResource(R.drawable.green_empty_status_image);
        rescuerOnWayStatusLine.setImageResource(R.drawable.green_status_line_image);
        rescuerOnWayText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
        rescuerOnWayDescriptionText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
    }

    private void enRouteStatusChange() {
        rescuerOnWayImage.setImageResource(R.drawable.right_marked_status_image);
        rescuerArrivingImage.setImageResource(R.drawable.green_empty_status_image);
        rescuerArrivingStatusLine.setImageResource(R.drawable.green_status_line_image);
        rescuerArrivingText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
        rescuerArrivingDescriptionText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
    }

    private void approchingStatusChange() {
        rescuerArrivingImage.setImageResource(R.drawable.right_marked_status_image);
        arrivedImage.setImageResource(R.drawable.green_empty_status_image);
        arrivedStatusLine.setImageResource(R.drawable.green_status_line_image);
        arrivedText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
        arrivedDescriptionText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));

        // From the approaching step on, cancelling is no longer offered. The call text is re-laid
        // out with weight 1 and margins of 80, 10, 10 and 20 raw pixels on the left, top, right
        // and bottom.
        cancelButton.setVisibility(View.GONE);
        cancelRescueDescriptionText.setVisibility(View.GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        lp.weight = 1.0f;
        lp.gravity = Gravity.LEFT;
        lp.setMargins(80, 10, 10, 20);
        callCustomerText.setLayoutParams(lp);

    }

    private void arrivedStatusChange() {
        // Readies the drop-off step, which onCreate shows for service type 3.
        arrivedImage.setImageResource(R.drawable.right_marked_status_image);
        vehicleDropOffImage.setImageResource(R.drawable.green_empty_status_image);
        vehicleDropOffStatusLine.setImageResource(R.drawable.green_status_line_image);
        vehicleDropOffText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
        vehicleDropOffDescriptionText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
    }

    private void dropOffStatusChange() {
        vehicleDropOffImage.setImageResource(R.drawable.right_marked_status_image);
        rescueCompletedImage.setImageResource(R.drawable.green_empty_status_image);
        rescueCompletedStatusLine.setImageResource(R.drawable.green_status_line_image);
        rescueCompletedText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
        rescueCompletedDescriptionText.setTextColor(getResources().getColor(R.color.rescue_tracker_text_black_color));
    }

    private void showBenefitsScreen() {

        // The stored ETA is cleared first, even when the dialog already exists, so a later screen
        // does not restore an old ETA.
        AppPreferenceHelper.setEtaTime(this, "");
        if (mIsRatingsDialogExists) {
            return;
        }
        arsDialog = ARSDialog.newInstance(getString(R.string.activity_service_in_progress_service_complete_dialog_header),
                getString(R.string.activity_service_in_progress_service_complete_dialog_body),
                new ARSDialogListener() {
            @Override
            public void onPositiveClicked() {
                // Accepting finishes the tracker, opens ratings with the intent that
                // IntentSetupHelper.newStackIntent builds, and stops listening for provider
                // updates.
                finish();
                startActivity(IntentSetupHelper.newStackIntent(context, SubmitRatingsActivity.class));
                presenter.unregisterProviderReceiver();

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            @Override
            public void onNegativeClicked() {
                // Dismissing clears the guard, so the next completed update shows the dialog
                // again.
                mIsRatingsDialogExists = false;
            }
        });
        arsDialog.show(getFragmentManager(), "Share Dialog");
        mIsRatingsDialogExists = true;
    }

    /**
     * Fetches a driving route in the background with DrawPathAsyncTask and draws it when the
     * result Message arrives. The Handler binds to the looper of the thread that calls drawRoute,
     * and the message's obj must be a DOM Document that GMapV2Direction turns into points. Points
     * are added in order to a 10-pixel-wide polyline after the previous route is removed. Any
     * exception is printed and drawing stops.
     */
    protected void drawRoute(final LatLng startPostion, final LatLng endPostion){
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                try{
                    Document doc = (Document)msg.obj;
                    GMapV2Direction md = new GMapV2Direction();
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(10).color(
                            getResources().getColor(R.color.google_map_path_color));
                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }
                    if(polyline != null){
                        polyline.remove();
                    }
                    polyline = cmfDriverLocation.getGoogleMap().addPolyline(rectLine);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        new DrawPathAsyncTask(handler, startPostion, endPostion, "driving",getString(R.string.google_maps_api_key)).execute();
    }

    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back opens RescueDetailsConfirmationActivity and finishes this screen, rather than just
        // returning to whatever lies beneath it.
        startActivity(new Intent(this, RescueDetailsConfirmationActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Turns a server time string into a local clock time, or returns an empty string for null,
     * blank or unparseable input. Every pattern is tried and each success overwrites etaTime, so
     * the last matching pattern decides. Since parse(String) may stop before the end of the text,
     * the pattern without a suffix also accepts the longer T forms. Input is read as GMT and
     * printed in the device zone, so 14:05 GMT shows as 02:05 PM on a GMT device.
     */
    public String formatEtaData(String timeString) {
        String etaTime = "";
        if(timeString != null && !timeString.trim().isEmpty()) {
            SimpleDateFormat outSdf = null;
            List<SimpleDateFormat> formatList = new ArrayList<SimpleDateFormat>();
            formatList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()));
            formatList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
            formatList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()));
            formatList.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault()));
            formatList.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()));

            for (SimpleDateFormat inSdf : formatList) {
                try {
                    inSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date dateFromString = inSdf.parse(timeString);
                     outSdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    outSdf.setTimeZone(TimeZone.getDefault());
                    etaTime = outSdf.format(dateFromString);
                } catch (ParseException e) {
                    Log.d("exceptionforETA", " " + e);
                }
            }
        }

        return etaTime;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each time the screen comes back into view, builds matching app_id_aarp or app_id_mwc
        // compare now with their removal dates from Utils. Past that date, the removal alert opens
        // and this screen finishes.
        if ((BuildConfig.APPLICATION_ID.contains(getString(R.string.app_id_aarp)) && (new Date().after(Utils.aarpAppRemovalDate())))
                || (BuildConfig.APPLICATION_ID.contains(getString(R.string.app_id_mwc)) && (new Date().after(Utils.mclAppRemovalDate())))) {
            startActivity(new Intent(this, AlertViewForAppRemoval.class));
            finish();
        }
    }

}
