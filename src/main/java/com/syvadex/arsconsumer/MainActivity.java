/*
 * Drives the screen where a roadside-assistance user confirms the breakdown location, then picks a
 * vehicle and contact before a service request is sent. onCreate wires the views, a Places
 * autocomplete box and the map fragment, and after one second either asks the user to enable
 * location or starts updates. Each new map location is reverse-geocoded into mCurrentAddress, and
 * the map marker and a manual state code in AppPreferenceHelper are updated from it.
 * validateServiceArea gates both the confirm and request buttons against countryCodes. The static
 * flags Utils.vehicleSet and Utils.contactSet, checked in toggleRequestButton, decide whether the
 * request button is enabled.
 */
package com.syvadex.arsconsumer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSLocation;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.request.ARSServiceCostRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSServiceCostRequestPayload;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesVehiclesUICallback;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.listener.OnSelectedCurrentLocationChangedListener;
import com.syvadex.arsconsumerui.roadsideassistance.model.GeocoderAddress;
import com.syvadex.arsconsumerui.util.PermissionsManager;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class MainActivity extends RoadsideFlowActivity implements View.OnClickListener, JavaServicesVehiclesUICallback, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
    public Bundle bundle;
    public Button bRequestService;
    public ConsumerMapFragment mConsumerMapFragment;
    /**
     * When true, onCreate skips all map-fragment setup and the delayed location check, so the map
     * listeners below are never installed.
     */
    public boolean isUnitTesting = false;
    LinearLayout addVehicleLayout;
    LinearLayout addContactLayout;
    TextView vehicleText;
    TextView contactText;
    ImageView vehicleImage;
    ImageView contactImage;
    TextView etaText;
    ImageView paymentImage;
    /**
     * Created on the thread that builds the activity, so the one-second location check in onCreate
     * runs on the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * Accepted country codes, split from mCountryRestrictions on commas; validateServiceArea scans
     * this array.
     */
    String[] countryCodes;
    AutoCompleteTextView addressInput;
    private FrameLayout flMapFragment;
    private FrameLayout confirmLocationFrame;
    private Button btnConfirmCurrentLocation;
    private ServiceRequestManager serviceRequestManager;
    private ConsumerApplication mConsumerApplication;
    private FrameLayout vehicle_contact_card;
    private ProgressBar progressBarLoader;
    private Context mContext;
    /**
     * Request code for AddLocationDetails; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int ADD_LOCATION_DETAILS = 3;
    private ImageView mFindCurrentLocation;
    /**
     * Defaults to true and can be turned off by the launching intent's "shouldRequestLocation"
     * extra; passed to the map fragment to decide whether it asks for location updates.
     */
    private boolean shouldRequestLocation;
    private GeocoderAddress mGeocoderAddress;
    private PlaceAutocompleteAdapter mAdapter;
    private PlacesClient placesClient;
    private String mCountryRestrictions;
    private PermissionsManager mPermissionsManager;
    private LinearLayout mLLVehicle;
    private LinearLayout mLLContact;
    /**
     * Latest reverse-geocoded address for the selected point; stays null until geocoding succeeds,
     * and while it is null the confirm and request buttons show the invalid-area dialog.
     */
    private Address mCurrentAddress;
    /**
     * Pin for the selected location; its title is what getInfoContents shows and what
     * onActivityResult replaces with the entered location details.
     */
    private Marker currentLocationMarker;
    private TextView current_location_text;
    private ImageView ivCurrentClear;
    private ImageView ivCurrentLocation;
    private TextView tvServiceType;
    private TextView tvTotalCost_serviceTypeLayout;
    private ImageView ivSelectedService;
    private JavaServicesCustomerRequestModel mRequestModel;
    private JavaServicesNetworkRequest mNetworkRequest;
    private boolean mMemberExipred = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow setContentView only because it reads preferences; it only sends an analytics
        // screen name for the selected service.
        setScreenView();

        mContext = MainActivity.this;

        serviceRequestManager=new ServiceRequestManager(mContext);
        mConsumerApplication=(ConsumerApplication)getApplication();

        initializeViews();

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.location_screen_title));
        }

        // Resets the static vehicle flag on every entry, so the request button stays disabled
        // until a vehicle is chosen again in this screen.
        Utils.vehicleSet = false;

        // The vehicle list is fetched only when the fixed id string contains none of the three app
        // id resources, the user is not a guest, the list was not fetched before, and the
        // application allows network use with a live connection.
        if (!"com.syvadex.AARP"
                .contains(getString(R.string.app_id_amc)) && !"com.syvadex.AARP"
                .contains(getString(R.string.app_id_ghr)) && !"com.syvadex.AARP"
                .contains(getString(R.string.app_id_ferrari))) {
            if (!AppPreferenceHelper.getContinueAsGuest(this) && !AppPreferenceHelper.isMyVehiclesCalled(this)) {
                if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
                    getVehiclesList();

                }

            }
        }

        // A stored comma-separated list wins; with none stored, only the us_country_code resource
        // is allowed.
        if (AppPreferenceHelper.getCountryCodes(this) != null) {
            mCountryRestrictions = AppPreferenceHelper.getCountryCodes(this);
        } else {
            mCountryRestrictions = getString(R.string.us_country_code);
        }

        // Example: a stored value "US,PR" becomes {"US","PR"}; if split throws, the array falls
        // back to the single us_country_code entry.
        try {
            countryCodes = mCountryRestrictions.split(",");
        } catch (PatternSyntaxException ex) {
            countryCodes = new String[1];
            countryCodes[0] = getString(R.string.us_country_code);
        }

        mPermissionsManager = new PermissionsManager(this, findViewById(R.id.content));

        bundle = getIntent().getExtras();
        // Location updates are wanted unless the launching intent explicitly passes false.
        shouldRequestLocation = true;
        if (bundle != null) {
            shouldRequestLocation = bundle.getBoolean("shouldRequestLocation", true);
        }

        confirmLocationFrame = (FrameLayout) findViewById(R.id.confirmLocationFrame);
        confirmLocationFrame.setOnClickListener(this);
        btnConfirmCurrentLocation = (Button) findViewById(R.id.btnConfirmCurrentLocation);
        btnConfirmCurrentLocation.setOnClickListener(this);
        vehicle_contact_card = (FrameLayout) findViewById(R.id.vehicle_contact_card);
        vehicle_contact_card.setOnClickListener(this);
        progressBarLoader = (ProgressBar) findViewById(R.id.progressBarLoader);

        bRequestService = (Button) findViewById(R.id.bRequestService);

        mConsumerMapFragment = (ConsumerMapFragment) getFragmentManager().findFragmentById(R.id.consumerMapFragment);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_api_key));
        placesClient = Places.createClient(this);

        mAdapter = new PlaceAutocompleteAdapter(this, placesClient);

        tvServiceType = (TextView) findViewById(R.id.tvServiceType);
        tvTotalCost_serviceTypeLayout = (TextView) findViewById(R.id.tvTotalCost_serviceTypeLayout);
        ivSelectedService = (ImageView) findViewById(R.id.ivSelectedService);
        setUpCostAndServiceType();

        mFindCurrentLocation = (ImageView) findViewById(R.id.findCurrentLocation);

        mLLVehicle = (LinearLayout) findViewById(R.id.vehicle);
        mLLContact = (LinearLayout) findViewById(R.id.contact);

        current_location_text = (TextView) findViewById(R.id.current_location_text);
        ivCurrentClear = (ImageView) findViewById(R.id.ivCurrentClear);

        // Sets the request button's look and enabled state from the two static flags before any
        // selection is made.
        toggleRequestButton();

        // Guests see a combined contact/payment label; the non-guest branch that matches the ghr
        // app id check keeps the layout's own label text.
        if (AppPreferenceHelper.getContinueAsGuest(this) || "com.syvadex.AARP"
                .contains(getString(R.string.app_id_ghr))) {
            if (AppPreferenceHelper.getContinueAsGuest(this)) {
                contactText.setText(" Add Contact/Payment");
            }

        } else {
            contactText.setText(" Add Contact");
        }

        // The dealer mini flag swaps the find-location button icon; it is cleared in
        // onBackPressed, so the next entry shows the normal location icon.
        if (AppPreferenceHelper.getOpenDealerMiniStatus(this)) {
            // The themed getDrawable overload exists only from Lollipop on, so older devices use
            // the unthemed call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFindCurrentLocation.setImageDrawable(getResources().getDrawable(R.drawable.find_dealership_button, getApplicationContext().getTheme()));
            } else {
                mFindCurrentLocation.setImageDrawable(getResources().getDrawable(R.drawable.find_dealership_button));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFindCurrentLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_location_button, getApplicationContext().getTheme()));
            } else {
                mFindCurrentLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_location_button));
            }
        }

        if (isUnitTesting == false) {
            if (!isFinishing()) {
                mConsumerMapFragment = (ConsumerMapFragment) getFragmentManager().findFragmentById(R.id.consumerMapFragment);
                getFragmentManager().beginTransaction().commitAllowingStateLoss();
            }
            mConsumerMapFragment.shouldRequestLocation(shouldRequestLocation);
            mConsumerMapFragment.setFromSuggestedTowDestinationsActivity(false);

            // The loader stays visible until a location is geocoded, the user dismisses the
            // location-disabled dialog, or onResume hides it.
            if (progressBarLoader != null) {
                progressBarLoader.setVisibility(View.VISIBLE);
            }

            // after a short delay, check the location setting and start listening for location
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Utils.isLocationEnabled(mContext) == false) {
                        showConfirmationDialogIfLocationDisableInSetting();
                    } else {
                        setSelectedCurrentLocationListener();
                    }

                }
            }, 1000);

            // Clears the manual state to a single space before any location resolves; the location
            // listeners overwrite it once a state code is known.
            AppPreferenceHelper.setManualState(this, " ");
            // Handles locations reported before the delayed check replaces this listener; unlike
            // that replacement it also turns off zoom controls but never hides the loader or shows
            // the invalid-area dialog.
            mConsumerMapFragment.setOnSelectedCurrentLocationChangedListener(new OnSelectedCurrentLocationChangedListener() {
                @Override
                public void onSelectedCurrentLocationChanged(LatLng latlng) {
                    if (latlng != null) {
                        try {
                            // Reverse-geocodes twice: once into an Address for country and state
                            // checks, once into display text for the input box.
                            mCurrentAddress = mGeocoderAddress.getFromLatLng(latlng);
                            addressInput.setText(mGeocoderAddress.getAddressFromLatLng(latlng));
                            // Setting the text programmatically would otherwise pop the
                            // autocomplete suggestions open.
                            addressInput.dismissDropDown();
                            if (mCurrentAddress != null) {

                                mFindCurrentLocation.setVisibility(View.GONE);

                                if (mConsumerMapFragment.getGoogleMap() != null) {
                                    // Clears any saved location details, because they belonged to
                                    // the previous point and would otherwise be shown in the new
                                    // marker's info window.
                                    mConsumerApplication.getARSSDKServiceRequest().setIfLocationDetailsSet(false);
                                    mConsumerApplication.getARSSDKServiceRequest().setLocationDetails(null);
                                    // Listeners are installed here because the map only exists
                                    // once the fragment is ready; clearing the map then removes
                                    // the old pin before the new one is added.
                                    setupMapListeners();
                                    mConsumerMapFragment.setCurrentLatLng(latlng);
                                    mConsumerMapFragment.getGoogleMap().clear();

                                    mConsumerMapFragment.getGoogleMap().getUiSettings().setZoomControlsEnabled(false);
                                    currentLocationMarker = mConsumerMapFragment.markLocationWithMarkerDrawable(latlng, R.drawable.current_location_pin);
                                    currentLocationMarker.setTitle("Add Location details");
                                    currentLocationMarker.showInfoWindow();
                                    current_location_text.setVisibility(View.VISIBLE);
                                    current_location_text.setText("Current location");

                                    ivCurrentClear.setVisibility(View.VISIBLE);
                                }
                            }
                            // Stores the state's abbreviation only when the country is accepted
                            // and the admin area is found in stateNameToCodeMap; otherwise the
                            // previous manual state stays.
                            if (mCurrentAddress != null && mCurrentAddress.getAdminArea() != null) {
                                if (validateServiceArea(mCurrentAddress.getCountryCode()) && StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea()) != null) {
                                    AppPreferenceHelper.setManualState(MainActivity.this, StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea()).toString());
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        addressInput.setAdapter(mAdapter);
        // Selecting a suggestion fetches that place's id, name, address and coordinates, then
        // moves the map and recomputes the manual state from the place.
        addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final String placeId = String.valueOf(mAdapter.getItem(position).placeId);
                // Only these four fields are requested from the Places API, so the returned Place
                // has nothing else filled in.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields).build();
                }
                if (request != null) {
                    // Runs asynchronously; failures have no listener, so a failed fetch leaves the
                    // map and state unchanged.
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Place place = fetchPlaceResponse.getPlace();
                            if (place.getLatLng() != null) {
                                LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);

                                if (mConsumerMapFragment != null) {
                                    mConsumerMapFragment.setCurrentLatLng(latLng);
                                    // Both current and default locations move to the chosen place,
                                    // so moveCameraToDefaultLocation later returns here too.
                                    mConsumerMapFragment.setDefaultLocation(latLng);

                                    if (mConsumerMapFragment.getGoogleMap() != null && mConsumerMapFragment.getCurrentLatLng() != null) {
                                        mConsumerMapFragment.moveCameraToCurrentLocation();
                                    }

                                    try {
                                        // On an IOException the previous mCurrentAddress is kept,
                                        // so the state checks below use the old address.
                                        mCurrentAddress = mGeocoderAddress.getFromLatLng(latLng);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                                if (mCurrentAddress != null && mCurrentAddress.getAdminArea() != null) {

                                    // Order of fallbacks: mapped state abbreviation, then the
                                    // country codes PR or VI stored as the state, then the raw
                                    // admin area name.
                                    if (validateServiceArea(mCurrentAddress.getCountryCode())) {

                                        if(StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea())!=null) {
                                            AppPreferenceHelper.setManualState(MainActivity.this,
                                                    StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea()).toString());
                                        }
                                        else if(mCurrentAddress.getCountryCode().equalsIgnoreCase("PR"))
                                        {
                                            AppPreferenceHelper.setManualState(MainActivity.this,"PR");
                                        }else if(mCurrentAddress.getCountryCode().equalsIgnoreCase("VI"))
                                        {
                                            AppPreferenceHelper.setManualState(MainActivity.this,"VI");
                                        }
                                        else{
                                            // No code for this area: keep the area's own name.
                                            AppPreferenceHelper.setManualState(MainActivity.this, mCurrentAddress.getAdminArea());
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // Runs right after the fetch is started, not after it finishes, so the keyboard
                // closes even if the fetch never returns.
                hideKeyboard();
            }
        });

        // Clearing only empties the text and hides the label and clear icon; the marker,
        // mCurrentAddress and the map position stay as they were.
        ivCurrentClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressInput.getText().clear();
                current_location_text.setVisibility(View.GONE);
                ivCurrentClear.setVisibility(View.GONE);
            }
        });

        // Created after the listeners that use it; they only fire later, from location updates or
        // user input, so it is set by then.
        mGeocoderAddress = new GeocoderAddress(new Geocoder(getApplicationContext()));

        // When request service button is clicked
        bRequestService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventMultipleClick(bRequestService);
                LatLng latLng = mConsumerMapFragment.getCurrentLatLng();
                if(mCurrentAddress !=null && validateServiceArea(mCurrentAddress.getCountryCode()))
                {
                    // The disablement location is saved before the vehicle/contact check, so it is
                    // updated even when nothing is sent.
                    AppPreferenceHelper.setDisablementLocation(MainActivity.this,mConsumerMapFragment.getCurrentLatLng());
                    if(Utils.vehicleSet && Utils.contactSet) {
                        // Clears this preference flag before each new credit-card request.
                        AppPreferenceHelper.setAARPVerizonOverMile(MainActivity.this,false);

                        ServiceRequestManager serviceRequestManager = new ServiceRequestManager(MainActivity.this);
                        serviceRequestManager.makeCreditCardRequest();
                    }
                }
                else
                {
                    showInvalidServiceDialog();
                }
            }
        });

        // Must run after the rest of setup; it only starts the service cost call for users that
        // are not marked valid.
        performSPDServiceCalls();

    }

    /**
     * Looks up the vehicle/contact card views; must run before any code that sets contactText or
     * addressInput, which onCreate does right after.
     */
    private void initializeViews()
    {
        addVehicleLayout=(LinearLayout)findViewById(R.id.llAddVehicle);
        addContactLayout=(LinearLayout)findViewById(R.id.llContact);
        vehicleText=(TextView) findViewById(R.id.addVehicle);
        contactText=(TextView) findViewById(R.id.addContact);
        addressInput = (AutoCompleteTextView) findViewById(R.id.start);
        vehicleImage=(ImageView) findViewById(R.id.vehicleImage);
        contactImage=(ImageView) findViewById(R.id.contactImage);
        etaText=(TextView) findViewById(R.id.tvETA);
        paymentImage=(ImageView) findViewById(R.id.ivPaymentImage);
        addVehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });
        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialogFragment();
            }
        });

    }

    /**
     * Maps the selected service id to an analytics screen name: 1 fuel, 2 tire, 4 jump start, 6
     * lockout; any other id, including tow, falls to the default name.
     */
    private void setScreenView()
    {
        switch (AppPreferenceHelper.getCurrentlySelectedService(this))
        {
            case 1:
                getConsumerApplication().getInstance().trackScreenView("Fuel Delivery Location Screen");
                break;
            case 2:
                getConsumerApplication().getInstance().trackScreenView("Tire Change Location Screen");
                break;
            case 4:
                getConsumerApplication().getInstance().trackScreenView("Jump Start Location Screen");
                break;
            case 6:
                getConsumerApplication().getInstance().trackScreenView("LockOut Location Screen");
                break;
                default:
                    getConsumerApplication().getInstance().trackScreenView("Tow - Vehicle Breakdown Location Screen");

        }
    }

    /**
     * Makes this activity supply info window contents and handle info window taps; a tap on the
     * map re-opens the pin's info window so it stays visible.
     */
    private void setupMapListeners() {
        mConsumerMapFragment.getGoogleMap().setInfoWindowAdapter(this);
        mConsumerMapFragment.getGoogleMap().setOnInfoWindowClickListener(this);
        mConsumerMapFragment.getGoogleMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (currentLocationMarker != null) {
                    currentLocationMarker.showInfoWindow();
                }
            }
        });
    }

    private void showInvalidServiceDialog() {
        // Builds a fresh dialog each call; the visibility check is made on that new instance
        // before it is shown with the "error_message" tag.
        ARSDialog dialog = ARSDialog.newInstance(null, getString(R.string.invalid_country_msg));
        if (dialog.isVisible() == false) {
            dialog.show(this.getFragmentManager(), "error_message");
        }
    }

    /**
     * Sets icon and label for service ids 1, 2, 4 and 6; only guests see the flat price text from
     * Utils. Any other id leaves the layout's defaults.
     */
    private void setUpCostAndServiceType() {
        int serviceId = AppPreferenceHelper.getCurrentlySelectedService(MainActivity.this);

        switch (serviceId) {
            case 2:
                if(AppPreferenceHelper.getContinueAsGuest(MainActivity.this)) {
                    tvTotalCost_serviceTypeLayout.setVisibility(View.VISIBLE);
                    tvTotalCost_serviceTypeLayout.setText(Utils.getFlatTireCost());
                }
                ivSelectedService.setImageDrawable(getResources().getDrawable(R.drawable.ic_tirechange_type));
                tvServiceType.setText(getString(R.string.select_service_flat_tire));

                break;
            case 1:
                if(AppPreferenceHelper.getContinueAsGuest(MainActivity.this)) {
                    tvTotalCost_serviceTypeLayout.setVisibility(View.VISIBLE);
                    tvTotalCost_serviceTypeLayout.setText(Utils.getFuelCost());
                }
                ivSelectedService.setImageDrawable(getResources().getDrawable(R.drawable.ic_fuel_type));
                tvServiceType.setText(getString(R.string.select_service_need_fuel));
                break;

            case 6:
                if(AppPreferenceHelper.getContinueAsGuest(MainActivity.this)) {
                    tvTotalCost_serviceTypeLayout.setText(Utils.getLockedOutCost());
                    tvTotalCost_serviceTypeLayout.setVisibility(View.VISIBLE);
                }
                ivSelectedService.setImageDrawable(getResources().getDrawable(R.drawable.ic_lockout_type));
                tvServiceType.setText(getString(R.string.select_service_locked_out));
                break;
            case 4:
                if(AppPreferenceHelper.getContinueAsGuest(MainActivity.this)) {
                    tvTotalCost_serviceTypeLayout.setText(Utils.getCarWontStartCost());
                    tvTotalCost_serviceTypeLayout.setVisibility(View.VISIBLE);
                }
                ivSelectedService.setImageDrawable(getResources().getDrawable(R.drawable.ic_jump_type));
                tvServiceType.setText(getString(R.string.select_service_car_wont_start));
                break;
        }
    }

    /**
     * Starts updates only when allowed, then replaces the listener set in onCreate with one that
     * also hides the loader and warns when the country is not accepted.
     */
    private void setSelectedCurrentLocationListener() {
        mConsumerMapFragment.shouldRequestLocation(shouldRequestLocation);
        if (shouldRequestLocation) {
            mConsumerMapFragment.startLocationUpdates();
        }
        mConsumerMapFragment.setOnSelectedCurrentLocationChangedListener(new OnSelectedCurrentLocationChangedListener() {
            @Override
            public void onSelectedCurrentLocationChanged(LatLng latlng) {

                if (latlng != null) {
                    try {
                        mCurrentAddress = mGeocoderAddress.getFromLatLng(latlng);
                        addressInput.setText(mGeocoderAddress.getAddressFromLatLng(latlng));
                        addressInput.dismissDropDown();

                        if (mCurrentAddress != null) {

                            mFindCurrentLocation.setVisibility(View.GONE);

                            if (mConsumerMapFragment.getGoogleMap() != null) {
                                mConsumerApplication.getARSSDKServiceRequest().setIfLocationDetailsSet(false);
                                mConsumerApplication.getARSSDKServiceRequest().setLocationDetails(null);
                                setupMapListeners();
                                mConsumerMapFragment.setCurrentLatLng(latlng);
                                mConsumerMapFragment.getGoogleMap().clear();

                                currentLocationMarker = mConsumerMapFragment.markLocationWithMarkerDrawable(latlng, R.drawable.current_location_pin);
                                currentLocationMarker.setTitle("Add Location details");
                                currentLocationMarker.showInfoWindow();
                                current_location_text.setVisibility(View.VISIBLE);
                                current_location_text.setText("Current location");

                                ivCurrentClear.setVisibility(View.VISIBLE);
                            }
                            if (progressBarLoader != null) {
                                progressBarLoader.setVisibility(View.GONE);
                            }

                            // Reached only with a non-null address, so an area outside
                            // countryCodes triggers the dialog every time a new location arrives.
                            if (!validateServiceArea(mCurrentAddress.getCountryCode())) {
                                showInvalidServiceDialog();
                            }

                        }

                    } catch (IOException e) {
                        if (progressBarLoader != null) {
                            progressBarLoader.setVisibility(View.GONE);
                        }
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a vehicle chosen in the vehicle sheet or elsewhere while the activity was
        // paused.
        if (Utils.vehicleSet) {
            setVehicleText();
        }

        if (progressBarLoader != null) {
            if (mFindCurrentLocation != null) {
                progressBarLoader.setVisibility(View.GONE);
            }

        }
        // Re-registers the info window adapter and click listener every time the activity comes
        // back, as long as the map exists.
        if (mConsumerMapFragment.getGoogleMap() != null) {
            mConsumerMapFragment.getGoogleMap().setInfoWindowAdapter(this);
            mConsumerMapFragment.getGoogleMap().setOnInfoWindowClickListener(this);
        }
        toggleRequestButton();

    }
    private void performSPDServiceCalls(){
        // The cost request is sent only when the user is not a valid user per the stored
        // preference.
        if(!AppPreferenceHelper.isValidUser(this)) {
            initGetServiceCost();
        }
    }

    private void initPermissions() {
        mPermissionsManager.requestCallPermission(getString(R.string.permissions_phone_call), getString(R.string.button_ok_text));
    }

    /**
     * @return true for success false for failed
     */
    public boolean callCSR() {
        // Returns true when no permission check is needed or the dialer was opened; returns false
        // only after asking for CALL_PHONE, and the permission result calls this method again.
        if (getConsumerApplication().shouldRequestPermission()) {
            if (mPermissionsManager.hasSelfPermission(Manifest.permission.CALL_PHONE)) {

                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                final Intent dialIntent =  new Intent(Intent.ACTION_DIAL);
                try {
                    dialIntent.setData(Uri.parse("tel:" + getConsumerApplication().getARSSDKServiceRequest().getCsrContactNumber()));
                } catch (Exception e){
                    // When reading the CSR number throws, the SDK is initialized and the number is
                    // filled in from its success callback.
                    getConsumerApplication().getARSSDKServiceRequest().initialize(this, new SDKListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            dialIntent.setData(Uri.parse("tel:" + getConsumerApplication().getARSSDKServiceRequest().getCsrContactNumber()));
                        }

                        @Override
                        public void onError(ARSSDKError error) {
                            ARSDialog.newInstance(getString(R.string.error), getString(R.string.service_error_msg))
                                    .show(getFragmentManager(), "error");
                        }
                    });
                }
                startActivity(dialIntent);

                return true;
            } else {
                initPermissions();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Location permission results belong to the map fragment, which started that request.
        if(requestCode == PermissionsManager.REQUEST_LOCATION)
            mConsumerMapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionsManager.REQUEST_PHONE_CALL) {
            // Retries the call only when the permissions manager reports the phone permission as
            // granted.
            if (mPermissionsManager.handleOnRequestPermissionsResult(requestCode, permissions, grantResults, getString(R.string.permissions_grant), getString(R.string.permissions_denied))) {
                callCSR();
            }
        }
    }


    /**
     * Builds a service cost request from stored token, session and consumer id plus fixed values,
     * and stores the SDK's reply on the application's SDK request object.
     */
    private void initGetServiceCost() {
        ARSServiceCostRequest arsServiceCostRequest = new ARSServiceCostRequest();
        arsServiceCostRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
        arsServiceCostRequest.setAppId("AAR");
        arsServiceCostRequest.setEquipmentClassId("Light");
        ARSServiceCostRequestPayload arsServiceCostRequestPayload = new ARSServiceCostRequestPayload();

        // One ARSLocation instance is used as current location, destination location and
        // destination address alike.
        ARSLocation arsCurrentLocation = new ARSLocation();
        arsCurrentLocation.setLatitude(42.096621);
        arsCurrentLocation.setLongitude(-87.870679);

        arsServiceCostRequestPayload.setSessionId(AppPreferenceHelper.getRescueSessionId(this));
        arsServiceCostRequestPayload.setZipCode("");
        arsServiceCostRequestPayload.setActionId("action_id");

        arsServiceCostRequestPayload.setARSCurrentLocation(arsCurrentLocation);
        arsServiceCostRequestPayload.setARSDestinationLocation(arsCurrentLocation);
        arsServiceCostRequestPayload.setConsumerId(AppPreferenceHelper.getConsumerId(this));

        // The member flag is "Y" only when the amc app id check matches and the user is logged in.
        if("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) && AppPreferenceHelper.getIsLoggedIn(this)) {
            arsServiceCostRequestPayload.setMemberFlag("Y");
        }else {
            arsServiceCostRequestPayload.setMemberFlag("N");
        }
        arsServiceCostRequestPayload.setLoginId("loginid");

        // The first matching app id check picks the partner code; with no match the code is empty.
        if("com.syvadex.AARP".contains(getString(R.string.app_id_amc)))
        {
            arsServiceCostRequestPayload.setPartnerCode(getString(R.string.partner_code_AMC));
        }else if("com.syvadex.AARP".contains(getString(R.string.app_id_ghr)))
        {
            arsServiceCostRequestPayload.setPartnerCode(getString(R.string.partner_code_GHR));
        }else if("com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
        {
            arsServiceCostRequestPayload.setPartnerCode(getString(R.string.partner_code_AARP));
        }else
        {
            arsServiceCostRequestPayload.setPartnerCode("");
        }
        arsServiceCostRequestPayload.setDistance("");
        arsServiceCostRequestPayload.setDispatchDate("");
        arsServiceCostRequestPayload.setDestinationAddress(arsCurrentLocation);
        arsServiceCostRequestPayload.setCouponCode("");

        arsServiceCostRequest.setServiceCostRequestPayload(arsServiceCostRequestPayload);

        this.getConsumerApplication().getARSSDKServiceRequest().getServiceCost(arsServiceCostRequest, new SDKListener<ARSGetServiceCostResponse>() {
            @Override
            public void onSuccess(ARSGetServiceCostResponse getServiceCostResponse) {
                // store the new access token if it was regenerated
                if (getServiceCostResponse.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(getApplicationContext(), getServiceCostResponse.getAccessToken());
                }

                MainActivity.this.getConsumerApplication().getARSSDKServiceRequest().setServiceCost(getServiceCostResponse);

            }

            @Override
            public void onError(ARSSDKError error) {
                // Error code and message are read but not used, so a failed cost call leaves no
                // stored cost and shows nothing.
                error.getErrorCode();
                error.getErrorMessage();
            }
        });
    }


    /**
     * Will validate service area
     *
     * @param countryCode
     * @return true if service area is valid, else false
     */
    public boolean validateServiceArea(String countryCode) {
        Log.d("11validateServiceArea: ", String.valueOf(countryCode));

        // A null or empty code, as when geocoding returns no country, is never accepted.
        if (countryCode == null || countryCode.isEmpty()) {
            return false;
        }
        // The us_country_code code is accepted even when the stored list leaves it out.
        if (countryCode.equalsIgnoreCase(getString(R.string.us_country_code))) {
            return true;
        }

        // Comparison ignores case: with countryCodes {"US","PR"}, "pr" returns true and "CA"
        // returns false.
        if(countryCodes != null && countryCodes.length >0) {

            for (int i = 0; i < countryCodes.length; i++) {
                if(countryCode.equalsIgnoreCase(countryCodes[i]))
                {
                    return true;
                }
            }

        }else {
            return  false;
        }
        return false;
    }
    // If location is disable in setting then show below dialog
    private void showConfirmationDialogIfLocationDisableInSetting() {
        try {
            // Positive opens the system location settings; onRestart then restarts location
            // listening when the user comes back with location on.
            ARSDialog.newInstance("",getString(R.string.dialog_content_location_disable_in_setting),getString(R.string.dialog_positive_button_generic_settings),getString(R.string.dialog_negative_button_generic), new ARSDialogListener() {

                @Override
                public void onPositiveClicked() {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onNegativeClicked() {
                    // Declining hides the find-location button and loader and moves the camera to
                    // the fragment's default location, with no marker or address set.
                    if (progressBarLoader != null) {
                        if (mFindCurrentLocation != null) {
                            mFindCurrentLocation.setVisibility(View.GONE);
                            progressBarLoader.setVisibility(View.GONE);
                            if (mConsumerMapFragment!=null){
                                if (mConsumerMapFragment.getGoogleMap() != null) {
                                    mConsumerMapFragment.moveCameraToDefaultLocation();
                                }
                            }
                        }

                    }

                }

                // ARSDialogListener also declares these parcel methods; this listener writes
                // nothing into the parcel.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            }).show(getFragmentManager(), "dialog_error_message");
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the dealer mini flag is cleared as the screen closes and the next
        // entry shows the normal location icon.
        AppPreferenceHelper.setOpenDealerMiniStatus(this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard only when one is active and a view has focus, then leaves the
                // screen like the back key.
                if (inputManager.isActive() && getCurrentFocus()!=null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Runs on every touch event, including taps in the address box, so the keyboard closes
        // whenever the screen is touched while a view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Restarts location listening only when location is now on and no address was found yet,
        // as after returning from the settings screen.
        if (Utils.isLocationEnabled(this) && mCurrentAddress == null) {
            if (progressBarLoader != null) {
                progressBarLoader.setVisibility(View.VISIBLE);
            } else {
                progressBarLoader = (ProgressBar) findViewById(R.id.progressBarLoader);
                progressBarLoader.setVisibility(View.VISIBLE);
            }
            setSelectedCurrentLocationListener();
        }

        // close the app once its removal date has passed
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) && new Date().after(Utils.aarpAppRemovalDate())
                || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc)) && new Date().after(Utils.mclAppRemovalDate())) {
            startActivity(new Intent(this, AlertViewForAppRemoval.class));
            finish();
        }

    }


    public void showBottomSheetDialog(){
        // Blocks repeated taps on the vehicle row so only one sheet opens.
        Utils.preventMultipleClick(addVehicleLayout);
        VehicleDetailsBottomSheetFragment bottomSheetDialogFragment= new VehicleDetailsBottomSheetFragment();
        bottomSheetDialogFragment.show(getSupportFragmentManager(),bottomSheetDialogFragment.getTag());
    }

    public void showBottomSheetDialogFragment(){
        Utils.preventMultipleClick(addContactLayout);
        SelectDriverActivity bottomSheetDialogFragment=new SelectDriverActivity();
        bottomSheetDialogFragment.show(getSupportFragmentManager(),bottomSheetDialogFragment.getTag());
    }
    public void setVehicleText(){
        // Joins year, make, model and color with single spaces; the vehicle read from preferences
        // must be non-null, and the request button state is refreshed afterwards.
        ARSVehicle vehicle= AppPreferenceHelper.getVehicleInfo1(this);
        vehicleText.setText(vehicle.getYear()+" "+vehicle.getMake()+" "+vehicle.getModel()+" "+vehicle.getColor());
        toggleRequestButton();
        vehicleImage.setImageResource(R.drawable.ic_vehicle_selected);
    }

    public void setVehicleText(String vehicle){
        vehicleText.setText(vehicle);
        toggleRequestButton();
        vehicleImage.setImageResource(R.drawable.ic_vehicle_selected);
    }
    /**
     * Called from outside when a contact is picked; the text and icon change here, while the
     * request button still depends on the static Utils.contactSet flag.
     */
    public void setContactText(String contactName){
        contactText.setText(contactName);
        toggleRequestButton();
        contactImage.setImageResource(R.drawable.ic_contact_selected);
    }
    /**
     * Makes the payment icon visible and sets it to the given drawable resource id.
     */
    public void setIvPaymentImage(int id){
        paymentImage.setVisibility(View.VISIBLE);
        paymentImage.setImageResource(id);
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onGetMyVehiclesSuccess(JSONObject response) {
        VehicleListModel vehicleCollection = new Gson().fromJson(response.toString(), VehicleListModel.class);
        AppPreferenceHelper.setMyVehicleList(MainActivity.this, vehicleCollection);
    }

    @Override
    public void onGetMyVehiclesFailure() {

    }

    @Override
    public void onAddVehicleSuccess(JSONObject response) {

    }

    @Override
    public void onAddVehicleFailure(VolleyError error) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteFailure(VolleyError error) {

    }

    /**
     * This activity is passed to JavaServicesNetworkRequest and implements
     * JavaServicesVehiclesUICallback, whose success method above stores the list; the phone number
     * is sent without formatting.
     */
    private void getVehiclesList() {
        mRequestModel = new JavaServicesCustomerRequestModel();
        mNetworkRequest = new JavaServicesNetworkRequest(this);
        mRequestModel.mMobileNumber = AppPreferenceHelper.getMobileNumberWithoutFormat(this);
        mNetworkRequest.getListOfVehicles(mRequestModel);
    }

    /**
     * Only both flags set enables the button with the primary style; otherwise it is grey and
     * disabled, so its click handler is not reached.
     */
    public void toggleRequestButton(){
        if(Utils.contactSet && Utils.vehicleSet){
            bRequestService.setBackground(getResources().getDrawable(R.drawable.card_view_border_loginbtn));
            bRequestService.setTextColor(getResources().getColor(R.color.primary));
            bRequestService.setEnabled(true);
        }else{
            bRequestService.setBackground(getResources().getDrawable(R.drawable.button_border_grey));
            bRequestService.setTextColor(getResources().getColor(R.color.text_color_new));
            bRequestService.setEnabled(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is handled; other registered views such as the confirm frame and
        // the vehicle/contact card fall through and do nothing.
        switch (view.getId()) {
            case R.id.btnConfirmCurrentLocation:
                if(mCurrentAddress !=null && validateServiceArea(mCurrentAddress.getCountryCode()))
                {
                    AppPreferenceHelper.setDisablementLocation(MainActivity.this,mConsumerMapFragment.getCurrentLatLng());
                    proceedToNext();
                }else {
                    showInvalidServiceDialog();
                }

                break;
        }
    }

    private void proceedToNext() {
        // Service id 3 or dealer mini mode goes to TowServiceActivity; other services stay here
        // and swap the confirm frame for the vehicle/contact card.
        if ((AppPreferenceHelper.getCurrentlySelectedService(this) == 3) || AppPreferenceHelper.getOpenDealerMiniStatus(this)) {
            startActivity(new Intent(this, TowServiceActivity.class));
        } else {
            confirmLocationFrame.setVisibility(View.GONE);
            vehicle_contact_card.setVisibility(View.VISIBLE);

            if(getSupportActionBar() != null)
                getSupportActionBar().setTitle(tvServiceType.getText().toString());
        }
    }

    /**
     * Returning null keeps the map's default info window frame and asks getInfoContents for the
     * inner view.
     */
    @Override public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override public View getInfoContents(Marker marker)
    {
        LayoutInflater layoutInflater = getLayoutInflater();

        View view = layoutInflater.inflate(R.layout.custom_snippet, null);
        TextView mTvAddressDetails = (TextView) view.findViewById(R.id.tvAddressDetails);

        ImageView ivAddressDeatils = (ImageView) view.findViewById(R.id.ivAddressDetails);

        // When location details are set and are 21 or more characters long, the title is cut to
        // its first 21 characters plus "..." and the edit icon is hidden; shorter or unset details
        // show the full title with the icon.
        if (getConsumerApplication().getARSSDKServiceRequest().isLocationDetailsSet()) {
            if(getConsumerApplication().getARSSDKServiceRequest().getLocationDetails().length() >=21) {
                mTvAddressDetails.setText(marker.getTitle().substring(0, 21) + "...");
                ivAddressDeatils.setVisibility(View.GONE);
            }else {
                mTvAddressDetails.setText(marker.getTitle());
                ivAddressDeatils.setVisibility(View.VISIBLE);
            }

        }else {
            mTvAddressDetails.setText(marker.getTitle());
            ivAddressDeatils.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override public void onInfoWindowClick(Marker marker)
    {
        // Any info window tap opens AddLocationDetails; its result is handled in onActivityResult
        // under ADD_LOCATION_DETAILS.
        startActivityForResult(new Intent(this, AddLocationDetails.class), ADD_LOCATION_DETAILS);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Passes the contact sheet's card scan result on to the sheet.
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from AddLocationDetails whose DETAILS_SET extra is true; the
        // marker then takes the entered details as its title and redraws its info window.
        if(requestCode == ADD_LOCATION_DETAILS && resultCode == RESULT_OK)
        {
            boolean isLocationDetailsSet = data.getBooleanExtra("DETAILS_SET", false);
            if(isLocationDetailsSet)
            {
                currentLocationMarker.setTitle(getConsumerApplication().getARSSDKServiceRequest().getLocationDetails());
                getInfoContents(currentLocationMarker);
                currentLocationMarker.showInfoWindow();
            }
        }
    }

    /**
     * This and the following lifecycle overrides only call super, so any added work belongs after
     * those calls.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
