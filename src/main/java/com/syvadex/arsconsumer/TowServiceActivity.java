/*
 * Lets the user pick where a disabled vehicle should be towed and shows the distance and estimated
 * cost before the service request. Destinations come from two sources: nearby dealer locations
 * fetched through the roadside SDK once the map is ready, or a place chosen from a Places
 * autocomplete box. The dealer response fills markerArrayList and latLngArrayList, and
 * setNearbyTowLocationsList fills providerListItems from the same response with the same filters,
 * so one index, markerSelected, points at the same dealer in all three. Picking a marker, a list
 * row or a typed place sets mDestinationAddress and draws a driving route. It also passes the
 * distance in miles to setTotalTowCost, whose shared cost fields are then read by the info card
 * and the continue button. Many branches depend on whether a fixed id literal contains one of the
 * app-id string resources.
 */
package com.syvadex.arsconsumer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.ARSWhereToGo;
import com.syvadex.ars.roadsideservices.models.request.ARSTowLocationsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSTowLocationsRequestPayload;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetTowLocationsResponse;
import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesVehiclesUICallback;
import com.syvadex.arsconsumer.util.ARSWLAppLogger;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.ConsumerMapFragment;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.listener.OnGoogleMapInitializedListener;
import com.syvadex.arsconsumerui.listener.OnSelectedCurrentLocationChangedListener;
import com.syvadex.arsconsumerui.roadsideassistance.listener.ProviderListItemOnClickListener;
import com.syvadex.arsconsumerui.roadsideassistance.model.GeocoderAddress;
import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;
import com.syvadex.arsconsumerui.roadsideassistance.view.ProviderListView;
import com.syvadex.arsconsumerui.util.PermissionsManager;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.SimpleDividerItemDecoration;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.Polyline;
import com.google.android.m4b.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class TowServiceActivity extends RoadsideFlowActivity implements View.OnClickListener, JavaServicesVehiclesUICallback, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Map host that supplies the GoogleMap, the default and current locations, and marker helpers.
     * Many methods dereference it without a check, so getViewsById must have bound it first.
     */
    private ConsumerMapFragment mConsumerMapFragment;
    private Marker currentLocationMarker;
    /**
     * Marker currently highlighted as the destination. It is either one entry of markerArrayList
     * or currentMarker for a typed place. showDetails calls setTitle on it, so it must be set
     * before that method runs.
     */
    private Marker selectedMarker;
    /**
     * Camera bounds built from the disablement point plus dealer or destination positions.
     * clearData sets it to null, and the autocomplete handlers create it again only when needed.
     */
    private LatLngBounds.Builder builder;
    /**
     * Marker added for a place picked through autocomplete. It is removed whenever another
     * destination replaces it.
     */
    private Marker currentMarker;
    private JavaServicesCustomerRequestModel mRequestModel;
    private JavaServicesNetworkRequest mNetworkRequest;
    TextView etaText;
    /**
     * Dealer positions kept in the same order as markerArrayList, so markerSelected indexes both
     * lists.
     */
    private ArrayList<LatLng> latLngArrayList;
    private ArrayList<Marker> markerArrayList;
    private ARSGetTowLocationsResponse arsGetTowLocationsResponse;
    private GoogleMap mGoogleMap;
    /**
     * Destination built in showDetails from the typed place. The continue button hands it to the
     * SDK request when currentMarker exists, meaning the user typed a destination.
     */
    private ARSDealerLocation dealerLocationManual;
    private Handler handler = new Handler();
    private double mCostPerMile = 0.0;
    /**
     * Miles covered by the base tow cost. Distance beyond this is charged at mCostPerMile.
     */
    private double mIncludedMiles = 0.0;
    /**
     * Tow cost handed to the SDK request on continue. It starts as the server base cost, and
     * setTotalTowCost replaces it with the total rounded to two decimals.
     */
    private double mTowCost = 0.0;
    /**
     * Miles beyond mIncludedMiles for the current destination. It is 0 when the trip fits within
     * the included miles.
     */
    private double mExtraTowDistance = 0.0;
    private LinearLayout collapsedView;
    LinearLayout totalCostLayout;
    private TextView tvDealerAddress, tvDealerPhoneNumber, tvDealerOpenHours;
    private TextView tvDealerName, tvTotalDistance, tvTotalCost, tvTotalCost_serviceTypeLayout, tvTotalCost_service;
    TextView websiteAddressText;
    private RatingBar rbRating;
    private Button continueButton;
    /**
     * Index into markerArrayList, latLngArrayList and providerListItems; -1 means no dealer is
     * selected. It starts at 0, so the continue button's fallback branch reads the first dealer
     * until something resets it.
     */
    private int markerSelected = 0;
    private ProviderListView mProviderInfoListView;
    private ProgressBar pbLoading;
    /**
     * Breakdown text such as "Base $100.00 + Extra Miles $24.50", or "N/A" when the server cost is
     * zero.
     */
    private String mTotalTowCost = "";
    private ARSServiceCost mTowServiceCost;
    private FrameLayout llSelectedProviderInfo;
    private ProgressDialog progressDialog;
    private ProviderListItem selectedProviderListItem;
    /**
     * Road distance in miles, as a string, from the distance-matrix call. It is null until the
     * response arrives or after an error, and then callers fall back to a straight-line distance.
     */
    private String mNewTotalDistance;
    private RelativeLayout expandedView;
    private String locPhoneNumber;
    AutoCompleteTextView currentLocationInput, destinationInput;
    ImageView destinationIcon, vehicleImage, contactImage, paymentImage;
    private LinearLayout contact, vehicle, llDealerOpenHours, llDealerPhoneNumber;
    LinearLayout websiteLayout;
    private Polyline polyline;
    private ProviderListItemOnClickListener mProviderListItemOnClickListener;
    /**
     * Display total such as "$124.50". For some app-id checks a single space is stored when no
     * extra miles apply.
     */
    private String mComputedCost = "";
    private TextView mAddContact;
    private TextView mAddVehicle;
    private TextView destination_location_text;
    TextView totalCostServiceText;
    private RelativeLayout mapViewLayout, listViewLayout;
    private TextView current_location_text;
    private Button listButton, mapButton, requestServiceButton;
    private FrameLayout vehicle_contact_card;
    TextView totalRatingText;
    AutoCompleteTextView destinationListInput;
    /**
     * Country codes accepted by validateServiceArea. They come from the comma-separated preference
     * or from the US code resource.
     */
    String[] countryCodes;
    private GeocoderAddress mGeocoderAddress;

    /**
     * Origin for every route, distance and bounds calculation. It is read from preferences in init
     * and may be replaced by the first location fix or the map's default location.
     */
    private LatLng disablementLocationLatLng;

    ArrayList<ProviderListItem> providerListItems;
    /**
     * Set when the tow-location request fails. onResume then reloads the service cost again for
     * guests and users not marked valid.
     */
    private boolean requestServerAgain = false;

    private Address mCurrentAddress;
    private Address mDestinationAddress;

    private String mWebsiteAddress;
    /**
     * Place chosen from autocomplete. showDetails reads it without a check, and it is set to null
     * whenever a dealer marker or list row becomes the destination.
     */
    private Place placeTow;
    /**
     * Makes the location listener act on the first non-null fix only, so later location updates do
     * not reset the chosen origin.
     */
    private boolean firstTime = true;
    PlacesClient placesClient;
    private RequestQueue mRequestQueue;

    private PlaceAutocompleteAdapter mAdapter;
    private String mCountryRestrictions;
    private ConsumerApplication mConsumerApplication;
    private ImageView ivCurrentClear;
    private ImageView ivdestinationClear,ivdestinationClearList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tow_service);

        // Screen-view tracking is sent only when the open-dealer-mini preference is set.
        if (AppPreferenceHelper.getOpenDealerMiniStatus(this)) {
            getConsumerApplication();
            ConsumerApplication.getInstance().trackScreenView("Find Nearby Service Centers Screen");
        }
        mConsumerApplication = (ConsumerApplication) getApplication();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Tow");
        }
        initializeViews();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The vehicle list is fetched only when the id literal contains none of the three app-id
        // resources checked here. It also needs a user who is not a guest, whose vehicles were not
        // loaded yet, and a live data connection with network requests allowed. The result arrives
        // in onGetMyVehiclesSuccess.
        if (!"com.syvadex.AARP".contains(getString(R.string.app_id_amc)) && !"com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) && !"com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {

            if (!AppPreferenceHelper.getContinueAsGuest(TowServiceActivity.this) && !AppPreferenceHelper.isMyVehiclesCalled(TowServiceActivity.this) && getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
                getVehiclesList();
            }
        }

        // Places must be initialised with the key before createClient. The adapter uses that
        // client for the predictions shown in both destination inputs.
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_api_key));
        placesClient = Places.createClient(this);
        mAdapter = new PlaceAutocompleteAdapter(this, placesClient);

        // init must follow initializeViews and the adapter creation, because populateUi attaches
        // mAdapter and uses views that initializeViews bound.
        init();
        // The stored preference is a comma-separated list of allowed countries. For example,
        // "US,CA" splits into two entries, and validateServiceArea compares each one without
        // regard to case.
        if (AppPreferenceHelper.getCountryCodes(TowServiceActivity.this) != null) {
            mCountryRestrictions = AppPreferenceHelper.getCountryCodes(TowServiceActivity.this);
        } else {
            mCountryRestrictions = getString(R.string.us_country_code);
        }
        try {
            countryCodes = mCountryRestrictions.split(",");
        } catch (PatternSyntaxException e) {
            // If the split fails, the list falls back to a single entry holding the US code
            // resource.
            countryCodes = new String[]{getString(R.string.us_country_code)};
        }

        // Only guests and users not marked valid take tow pricing from the service cost already
        // held by the SDK request.
        if (!AppPreferenceHelper.isValidUser(this) || AppPreferenceHelper.getContinueAsGuest(this)) {
            initServiceCost();
        }

    }

    /**
     * Binds the views that the later setup code uses, including websiteAddressText, which
     * setOnClickListeneres registers.
     */
    private void initializeViews() {
        currentLocationInput = findViewById(R.id.currentLocationtv);
        destinationInput = findViewById(R.id.destinationtv);
        destinationListInput = findViewById(R.id.destinationtvlist);
        destinationIcon = findViewById(R.id.ic_destination);
        vehicleImage = findViewById(R.id.vehicleImage);
        contactImage = findViewById(R.id.contactImage);
        etaText = findViewById(R.id.tvETA);
        websiteAddressText = findViewById(R.id.tvWebsiteAddress);
        totalRatingText =  findViewById(R.id.tvTotalRating);
        websiteLayout = findViewById(R.id.llWebsiteAddress);
        totalCostServiceText = findViewById(R.id.tv_TotalCost_service);
        totalCostLayout = findViewById(R.id.llTotalCost);
        paymentImage = findViewById(R.id.ivPaymentImage);
    }

    /**
     * Sets onclickListeneres to the views
     */
    private void setOnClickListeneres() {
        // All of these views route to the onClick switch by id. The clear icons and buttons are
        // bound in getViewsById, which init runs just before this method.
        websiteAddressText.setOnClickListener(this);
        ivdestinationClearList.setOnClickListener(this);
        ivdestinationClear.setOnClickListener(this);
        listButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        requestServiceButton.setOnClickListener(this);
        contact.setOnClickListener(this);
        vehicle.setOnClickListener(this);
        llSelectedProviderInfo.setOnClickListener(this);
        currentLocationInput.setOnClickListener(this);
        ivCurrentClear.setOnClickListener(this);
    }

    /**
     * Explains that location is off and offers the system location settings. If the user declines,
     * the map fragment's default location becomes the disablement point and is geocoded, so later
     * country checks still have an address.
     */
    private void showConfirmationDialogIfLocationDisableInSetting(){
        try {
            ARSDialog.newInstance("", getString(R.string.dialog_content_location_disable_in_setting),
                    getString(R.string.dialog_positive_button_generic_settings), getString(R.string.dialog_negative_button_generic), new ARSDialogListener() {
                        @Override
                        public void onPositiveClicked() {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }

                        @Override
                        public void onNegativeClicked() {
                            pbLoading.setVisibility(View.GONE);
                            if (mConsumerMapFragment != null) {
                                disablementLocationLatLng = mConsumerMapFragment.getDefaultLocation();
                                if (mConsumerMapFragment.getGoogleMap() != null) {
                                    mConsumerMapFragment.moveCameraToDefaultLocation();
                                    // The marker is placed only when the map is ready, but the
                                    // address lookup below still runs, and a geocoder IOException
                                    // leaves mCurrentAddress unchanged.
                                    currentLocationMarker = mConsumerMapFragment.markLocationWithMarkerDrawable(mConsumerMapFragment.getDefaultLocation(), R.drawable.current_location);
                                }
                                try {
                                    mCurrentAddress = mGeocoderAddress.getFromLatLng(disablementLocationLatLng);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // ARSDialogListener carries Parcelable methods. Nothing is written here,
                        // so the callbacks hold no saved state.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }
                    }).show(getFragmentManager(), "dialog_error_message");
        } catch (Exception e) {

        }
    }

    private void setSelectedCurrentLocationListener() {
        // Turns on location requests in the fragment and waits for a fix through the callback
        // below. onRestart uses this path after the user returns from enabling location.
        mConsumerMapFragment.shouldRequestLocation(true);
        mConsumerMapFragment.setOnSelectedCurrentLocationChangedListener(new OnSelectedCurrentLocationChangedListener() {
            @Override
            public void onSelectedCurrentLocationChanged(LatLng latLng) {
                // Only the first non-null fix is used. The flag is cleared before geocoding, so a
                // failed lookup is not retried by later fixes.
                if (firstTime && latLng != null) {
                    firstTime = false;
                    try {
                        pbLoading.setVisibility(View.GONE);
                        disablementLocationLatLng = latLng;
                        mCurrentAddress = mGeocoderAddress.getFromLatLng(latLng);
                        current_location_text.setVisibility(View.VISIBLE);
                        current_location_text.setText("Current location");
                        ivCurrentClear.setVisibility(View.VISIBLE);
                        try {
                            currentLocationInput.setText(mGeocoderAddress.getAddressFromLatLng(latLng));
                            currentLocationInput.dismissDropDown(); //dismiss autoSuggestion dropdowns
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Without a geocoded address there is no country to check. In that case
                        // location requests stay on and no marker or dealer search follows.
                        if (mCurrentAddress != null) {
                            mConsumerMapFragment.shouldRequestLocation(false);
                            mConsumerMapFragment.setCurrentLatLng(latLng);
                            mConsumerMapFragment.setDefaultLocation(latLng);
                            if (mConsumerMapFragment.getGoogleMap() != null) {
                                currentLocationMarker = mConsumerMapFragment.markLocationWithMarkerDrawable(disablementLocationLatLng, R.drawable.current_location);
                            }
                            // The country must pass validateServiceArea before dealers are
                            // requested and a state is stored. Otherwise the invalid-country
                            // dialog is shown instead.
                            if (validateServiceArea(mCurrentAddress.getCountryCode())) {
                                // Builds whose id literal contains this app-id resource skip the
                                // nearby dealer search here and in the other places that call
                                // initNearbyTowLocations.
                                if(!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
                                    initNearbyTowLocations();
                                if (mCurrentAddress != null && mCurrentAddress.getAdminArea() != null) {
                                    // Stores the state code for the address's admin area. Puerto
                                    // Rico and the Virgin Islands are stored by their country
                                    // codes when the map has no entry for them, and any other
                                    // area by its own name.
                                    if (StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea()) != null) {
                                        AppPreferenceHelper.setManualState(TowServiceActivity.this, StatesAndAbbrevations.stateNameToCodeMap.get(mCurrentAddress.getAdminArea()).toString());
                                    } else {
                                        if (mCurrentAddress.getCountryCode().equalsIgnoreCase("PR")) {
                                            AppPreferenceHelper.setManualState(TowServiceActivity.this, "PR");
                                        } else if (mCurrentAddress.getCountryCode().equalsIgnoreCase("VI")) {
                                            AppPreferenceHelper.setManualState(TowServiceActivity.this, "VI");
                                        } else {
                                            AppPreferenceHelper.setManualState(TowServiceActivity.this, mCurrentAddress.getAdminArea());
                                        }
                                    }
                                }
                            } else {
                                ARSDialog.newInstance(null, getString(R.string.invalid_country_msg)).show(getFragmentManager(), "error_message");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Utils.vehicleSet is a static flag that init resets. When another screen has set it, the
        // vehicle label and request button are refreshed on return.
        if (Utils.vehicleSet) {
            setVehicleText();
        }

        // Retries reading the service cost after an earlier tow-location error. As in onCreate,
        // this applies only to guests and users not marked valid.
        if ((requestServerAgain && (!AppPreferenceHelper.isValidUser(this) || AppPreferenceHelper.getContinueAsGuest(this)))) {
            initServiceCost();
        }
        toggleRequestButton();
    }

    private void init() {
        // Clears the shared vehicle flag, so the request button stays disabled until a vehicle is
        // chosen again for this screen.
        Utils.vehicleSet = false;
        arsGetTowLocationsResponse = new ARSGetTowLocationsResponse();
        latLngArrayList = new ArrayList<>();
        markerArrayList = new ArrayList<>();

        // Starts from the disablement point saved earlier. If geocoding throws, mCurrentAddress
        // stays null, and initNearbyTowLocations does nothing until a location fix supplies an
        // address.
        disablementLocationLatLng = AppPreferenceHelper.getDisablementLocation(this);

        mGeocoderAddress = new GeocoderAddress(new Geocoder((getApplicationContext())));
        try {
            mCurrentAddress = mGeocoderAddress.getFromLatLng(disablementLocationLatLng);
        } catch (IOException e) {
            e.printStackTrace();
        }
        getViewsById();
        setOnClickListeneres();
        // Releasing a touch on the current-location box returns to the previous screen. Returning
        // true consumes every touch, so the box is never edited in place.
        currentLocationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    onBackPressed();
                return true;
            }
        });
        // Picking a prediction in the map-view input fetches the place's id, name, address,
        // position, rating and phone. On success the dealer results are cleared and the place
        // becomes the only destination.
        destinationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final String placeId = String.valueOf(mAdapter.getItem(position).placeId);

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.RATING, Place.Field.PHONE_NUMBER);

                FetchPlaceRequest request = null;
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields)
                            .build();
                }
                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            hideKeyboard();
                            // clearData clears the whole map, the dealer lists and the destination
                            // text. That leaves the disablement point and this place to be drawn
                            // again.
                            clearData();
                            Place place = fetchPlaceResponse.getPlace();
                            if (place.getLatLng() != null) {
                                listButton.setVisibility(View.GONE);
                                vehicle_contact_card.setVisibility(View.GONE);
                                if (selectedMarker != null && markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {
                                    markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.defaultMarker(210.0F));
                                    selectedMarker = null;
                                }
                                llSelectedProviderInfo.setVisibility(View.GONE);
                                mGoogleMap = mConsumerMapFragment.getGoogleMap();
                                if (currentMarker != null) {
                                    currentMarker.remove();
                                }

                                // clearData sets builder to null, so it is created again before
                                // the two endpoints are added.
                                if (builder == null) {
                                    builder = new LatLngBounds.Builder();
                                }
                                if (disablementLocationLatLng == null) {
                                    disablementLocationLatLng = mConsumerMapFragment.getDefaultLocation();
                                }
                                builder.include(disablementLocationLatLng);
                                LatLng latLng1 = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                builder.include(latLng1);
                                // Resetting the road distance makes showDetails use the
                                // straight-line figure first. The distance-matrix response then
                                // calls showDetails again with the road miles.
                                mNewTotalDistance = null;
                                try {
                                    makeDistanceCalculation(mGeocoderAddress.getAddressFromLatLng(disablementLocationLatLng), mGeocoderAddress.getAddressFromLatLng(latLng1));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    mDestinationAddress = mGeocoderAddress.getFromLatLng(latLng1);
                                    destination_location_text.setVisibility(View.VISIBLE);
                                    destination_location_text.setText("Destination location");
                                    destinationIcon.setImageResource(R.drawable.desti_selected);
                                    ivdestinationClearList.setVisibility(View.VISIBLE);
                                    ivdestinationClear.setVisibility(View.VISIBLE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // drawRoute fetches directions in the background. setMapData adds
                                // the current-location marker and the map listeners again after
                                // the clear.
                                drawRoute(disablementLocationLatLng, latLng1);
                                setMapData();
                                if (mGoogleMap != null) {
                                    // The new marker becomes selectedMarker, which showDetails
                                    // needs for its title and route.
                                    currentMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng1).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker)));
                                    selectedMarker = currentMarker;
                                    mConsumerMapFragment.moveMapToShowAllMarkers(builder);
                                }
                                // placeTow must be set before showDetails here, and before the
                                // distance response arrives, because both read it without a check.
                                placeTow = place;
                                if (mProviderInfoListView != null) {
                                    selectedProviderListItem = null;
                                    // Clears any list selection, so the list no longer marks a
                                    // dealer while a typed place is the destination.
                                    mProviderInfoListView.getProviderAdapter().setmSelectedPosition(-1);
                                    mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                                }
                                showDetails();
                            }

                        }
                    });
                }
            }
        });

        // Same flow as the map-view input, started from the list view. It also loads rating,
        // website and hours for the place and then switches back to the map layout.
        destinationListInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final String placeId = String.valueOf(mAdapter.getItem(position).placeId);

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.RATING, Place.Field.PHONE_NUMBER);

                FetchPlaceRequest request = null;
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields)
                            .build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            hideKeyboard();
                            clearData();
                            final Place place = fetchPlaceResponse.getPlace();
                            if (place.getLatLng() != null) {
                                LatLng latLng1 = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                                mNewTotalDistance = null;
                                try {
                                    makeDistanceCalculation(mGeocoderAddress.getAddressFromLatLng(disablementLocationLatLng), mGeocoderAddress.getAddressFromLatLng(latLng1));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The rating is reset to 0 first, so a place without one does not
                                // keep the previous dealer's stars.
                                Double d = place.getRating();
                                // A place id lets the details call fill the website, phone and
                                // opening-hours rows. Without one, those rows are hidden.
                                if (place.getId() != null) {
                                    makeListWebSiteCall(place.getId());
                                } else {
                                    websiteLayout.setVisibility(View.GONE);
                                    llDealerOpenHours.setVisibility(View.GONE);
                                    llDealerPhoneNumber.setVisibility(View.GONE);
                                }
                                rbRating.setRating((float) 0.0);
                                totalRatingText.setText(String.valueOf(0.0));
                                if (d != null) {
                                    rbRating.setRating(d.floatValue());
                                    totalRatingText.setText(String.valueOf(d));
                                }
                                // This second clearData empties both destination inputs again,
                                // which is why the place address is written back into them below.
                                clearData();
                                hideKeyboard();
                                listViewLayout.setVisibility(View.GONE);
                                vehicle_contact_card.setVisibility(View.GONE);
                                mapViewLayout.setVisibility(View.VISIBLE);
                                if (place.getLatLng() != null) {
                                    listButton.setVisibility(View.GONE);
                                    if (selectedMarker != null && markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {
                                        markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_new_pin));
                                        selectedMarker = null;
                                    }
                                    llSelectedProviderInfo.setVisibility(View.GONE);
                                    mGoogleMap = mConsumerMapFragment.getGoogleMap();
                                    if (currentMarker != null) {
                                        currentMarker.remove();
                                    }

                                    if (builder == null) {
                                        builder = new LatLngBounds.Builder();
                                    }

                                    if (disablementLocationLatLng == null) {
                                        disablementLocationLatLng = mConsumerMapFragment.getDefaultLocation();

                                    }
                                    builder.include(disablementLocationLatLng);
                                    builder.include(latLng1);


                                    try {
                                        mDestinationAddress = mGeocoderAddress.getFromLatLng(latLng1);
                                        // Both inputs show the same address, so switching between
                                        // map and list keeps the destination text.
                                        destinationInput.setText(place.getAddress());
                                        destinationListInput.setText(place.getAddress());
                                        destinationInput.dismissDropDown(); //dismiss autoSuggestion dropdowns
                                        currentLocationInput.setText(mGeocoderAddress.getAddressFromLatLng(disablementLocationLatLng));

                                        destination_location_text.setVisibility(View.VISIBLE);
                                        destination_location_text.setText("Destination location");
                                        destinationIcon.setImageResource(R.drawable.desti_selected);
                                        ivdestinationClearList.setVisibility(View.VISIBLE);
                                        ivdestinationClear.setVisibility(View.VISIBLE);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    drawRoute(disablementLocationLatLng, latLng1);
                                    setMapData();
                                    if (mGoogleMap != null) {
                                        currentMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng1).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker)));
                                        selectedMarker = currentMarker;
                                        mConsumerMapFragment.moveMapToShowAllMarkers(builder);
                                    }
                                    placeTow = place;

                                    if (mProviderInfoListView != null) {
                                        selectedProviderListItem = null;
                                        mProviderInfoListView.getProviderAdapter().setmSelectedPosition(-1);
                                        mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                                    }
                                    showDetails();
                                    listViewLayout.setVisibility(View.GONE);
                                    mapViewLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });

        // Touching the map-view destination box swaps to the list layout, shows the map button and
        // turns off focus on this box. Returning false lets the text view still see the event.
        destinationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getConsumerApplication();
                ConsumerApplication.getInstance().trackEvent("ProviderList", "DestinationAddressTab Onclick", "NearbyProvidersList");
                mapViewLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.VISIBLE);
                mProviderInfoListView.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
                vehicle_contact_card.setVisibility(View.GONE);

                destinationListInput.dismissDropDown();
                destinationInput.setFocusable(false);

                if(event.getAction() == MotionEvent.ACTION_UP){
                    hideKeyboard();
                }
                hideKeyboard();
                return false;
            }
        });

        // Typing a new destination in the list view hides the card for the previous selection.
        destinationListInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSelectedProviderInfo.setVisibility(View.GONE);

                return false;
            }
        });
        /**
         * Populate View on initialization
         */
        populateUi();
    }

    private void populateUi() {
        try {
            // Shows the geocoded disablement address. A geocoder IOException leaves the box
            // unchanged and the label hidden.
            currentLocationInput.setText(mGeocoderAddress.getAddressFromLatLng(disablementLocationLatLng));
            current_location_text.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        llSelectedProviderInfo.setVisibility(View.GONE);
        // Guests, and builds whose id literal contains this app-id resource, see the contact and
        // payment label.
        if (AppPreferenceHelper.getContinueAsGuest(TowServiceActivity.this) || "com.syvadex.AARP".contains(getString(R.string.app_id_ghr))) {
            mAddContact.setText("Add Contact/Payment");
        } else {
            mAddContact.setText("Add Contact");
        }

        // Tells the map fragment it serves this destination picker before the provider list is
        // wired.
        mConsumerMapFragment.setFromSuggestedTowDestinationsActivity(true);
        // The provider list reuses one cached click listener from
        // getProviderListItemOnClickListener.
        mProviderInfoListView.setProviderListItemOnClickListener(getProviderListItemOnClickListener());
        mProviderInfoListView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        toggleRequestButton();

        // Binds the selected-dealer card and its continue button, which later handlers fill and
        // show.
        initTowChargesForDropOffLocation();
        // Clears the stored state to a single space until the location listener stores a state for
        // the current address.
        AppPreferenceHelper.setManualState(this, " ");
        // TYPE_NULL keeps the keyboard away from the current-location box, which only navigates
        // back.
        currentLocationInput.setInputType(InputType.TYPE_NULL);
        destinationInput.setAdapter(mAdapter);
        // For builds whose id literal contains this app-id resource, destinations cannot be typed.
        // The list input gets no adapter and is disabled, and the map input takes no text input.
        if(!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)))
            destinationListInput.setAdapter(mAdapter);
        else {
            destinationInput.setInputType(InputType.TYPE_NULL);
            destinationListInput.setEnabled(false);
        }
        // The dealers are marked on the map, so they are asked for once the map is ready.
        if(!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
            mConsumerMapFragment.setOnGoogleMapInitializedListener(new OnGoogleMapInitializedListener() {
                @Override
                public void onOnGoogleMapInitialized() {
                    initNearbyTowLocations();
                }
            });
    }

    /**
     * Binds the remaining views and the map fragment. It must run before setOnClickListeneres and
     * before any code that reads mConsumerMapFragment or mProviderInfoListView.
     */
    private void getViewsById() {
        vehicle_contact_card = findViewById(R.id.vehicle_contact_card);
        current_location_text = findViewById(R.id.current_location_text);
        listButton = findViewById(R.id.listButton);
        mapButton = findViewById(R.id.mapButton);
        requestServiceButton = findViewById(R.id.requestServiceButton);
        listViewLayout = findViewById(R.id.listViewLayout);
        mapViewLayout = findViewById(R.id.mapViewLayout);
        llSelectedProviderInfo = findViewById(R.id.llSelectedProviderInfo);
        contact = findViewById(R.id.contact);
        vehicle = findViewById(R.id.vehicle);
        destination_location_text = findViewById(R.id.destination_location_text);
        mAddContact = findViewById(R.id.addContact);
        mAddVehicle = findViewById(R.id.addVehicle);
        tvTotalCost_serviceTypeLayout = findViewById(R.id.tvTotalCost_serviceTypeLayout);
        tvTotalCost_service = findViewById(R.id.tvTotalCost_service);
        pbLoading = findViewById(R.id.pbLoading);
        mConsumerMapFragment = (ConsumerMapFragment) getFragmentManager().findFragmentById(R.id.consumerMapFragment);
        getFragmentManager().beginTransaction().commitAllowingStateLoss();
        mProviderInfoListView = findViewById(R.id.providerInfoListView);

        ivdestinationClearList= findViewById(R.id.ivdestinationClearList);
        ivdestinationClear= findViewById(R.id.ivdestinationClear);
        ivCurrentClear= findViewById(R.id.ivCurrentClear);
    }

    private void setMapData() {
        // The map must already be ready here, because mGoogleMap is used to add listeners before
        // the null check further down.
        mGoogleMap = mConsumerMapFragment.getGoogleMap();
        // A marker tap draws a route to that marker. It drops any typed place unless the tapped
        // marker is that place, and rebuilds the bounds from the disablement point and all dealer
        // positions.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                listButton.setVisibility(View.VISIBLE);
                vehicle_contact_card.setVisibility(View.GONE);
                drawRoute(disablementLocationLatLng, marker.getPosition());
                if (!marker.equals(currentMarker)) {
                    placeTow = null;
                }
                if (currentMarker != null) {
                    if (!marker.equals(currentMarker)) {
                        currentMarker.remove();
                        currentMarker = null;
                    }
                    builder = new LatLngBounds.Builder();

                    builder.include(disablementLocationLatLng);
                    if (latLngArrayList != null && latLngArrayList.size() > 0) {
                        for (LatLng latLng : latLngArrayList) {
                            builder.include(latLng);
                        }
                    }
                }
                // updateProviderMapMarkerInfo returns false, so the map also runs its default
                // marker handling, which shows the info window and moves the camera.
                return updateProviderMapMarkerInfo(marker);

            }
        });

        if (mGoogleMap != null) {
            // The current-location marker is drawn again, because clearing the map removes it.
            currentLocationMarker = mConsumerMapFragment.markLocationWithMarkerDrawable(disablementLocationLatLng, R.drawable.current_location);
            mConsumerMapFragment.moveMapToShowAllMarkers(builder);
        }

        // Tapping empty map shows the selected marker's info window again, so the distance title
        // stays visible.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (selectedMarker != null && !selectedMarker.isInfoWindowShown()) {
                    selectedMarker.showInfoWindow();
                }
            }
        });

    }

    private void initTowChargesForDropOffLocation() {
        initSelectedProviderView();
        // The continue button acts only when both the current and the destination addresses are
        // known. Both countries must pass validateServiceArea before a tow location goes to the
        // SDK request.
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentAddress != null && mDestinationAddress != null) {
                    AppPreferenceHelper.setDisablementLocation(TowServiceActivity.this, disablementLocationLatLng);
                    if (validateServiceArea(mCurrentAddress.getCountryCode()) && validateServiceArea(mDestinationAddress.getCountryCode())) {
                        ARSDealerLocation location = null;
                        // The tow location is chosen in this order: a selected row while the list
                        // is visible, then the typed place when currentMarker exists, then the
                        // dealer at markerSelected.
                        if (mProviderInfoListView.getVisibility() == View.VISIBLE && selectedProviderListItem != null) {
                            location = (ARSDealerLocation) selectedProviderListItem.getProviderModel();
                            ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().setTowLocation(location);
                        } else if (currentMarker != null) {
                            ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().setTowLocation(dealerLocationManual);
                        } else {
                            // This fallback needs providerListItems to be built and markerSelected
                            // to be in range, since both are read without checks.
                            location = (ARSDealerLocation) providerListItems.get(
                                    markerSelected).getProviderModel();
                            ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().setTowLocation(location);
                        }
                        // With the open-dealer-mini preference, continue opens directions in a
                        // maps app instead of moving on to contact and vehicle. The typed-place
                        // location is used when no dealer location was picked.
                        if (AppPreferenceHelper.getOpenDealerMiniStatus(TowServiceActivity.this))  {
                            if (location != null) {
                                startIntentForDirection(location.getLatitude(), location.getLongitude(), location.getAddress().toString());
                            } else {
                                startIntentForDirection(dealerLocationManual.getLatitude(), dealerLocationManual.getLongitude(), dealerLocationManual.getAddress().toString());
                            }
                        } else {
                            // check for AMC miles Limit
                            if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) && ARSSDKServiceRequest.isMileBased && getExtraTowDistace() > 0) {
                                displayOverMileAlert();

                            } else {
                                // The over-mile flag is stored only for logged-in users with extra
                                // distance on builds matching either of the two app-id checks.
                                // Every other case stores false, so an old value never carries
                                // over.
                                if (AppPreferenceHelper.getIsLoggedIn(TowServiceActivity.this) && mExtraTowDistance > 0 && ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))) {
                                    AppPreferenceHelper.setAARPVerizonOverMile(getApplicationContext(), true);
                                } else {
                                    AppPreferenceHelper.setAARPVerizonOverMile(getApplicationContext(), false);

                                }
                                // Stores the extra and included miles, and the tow cost formatted
                                // to two decimals, for the later request screens. For example,
                                // 124.5 is saved as "124.50". The selected card is then swapped
                                // for the vehicle and contact card.
                                AppPreferenceHelper.setExtraTowDistance(TowServiceActivity.this, String.valueOf(getExtraTowDistace()));
                                AppPreferenceHelper.setIncludedMiles(TowServiceActivity.this, String.valueOf(mIncludedMiles));
                                ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().setTowCost(String.format("%.02f", mTowCost));
                                mConsumerApplication.getARSSDKServiceRequest().setSelectedServiceTypeId(3);
                                llSelectedProviderInfo.setVisibility(View.GONE);
                                vehicle_contact_card.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ARSDialog.newInstance(null, getString(R.string.invalid_country_msg)).show(getFragmentManager(), "error_message");
                    }
                    // The list button is hidden after any continue attempt that had both
                    // addresses, including one rejected for its country.
                    listButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the selected-dealer card. Tapping the collapsed row expands or collapses the details,
     * and tapping the phone number dials it through onClick.
     */
    private void initSelectedProviderView() {

        tvDealerName = findViewById(R.id.tvDealerName);
        tvTotalCost = findViewById(R.id.tvTotalCost);
        rbRating = findViewById(R.id.rbRating);
        tvTotalDistance = findViewById(R.id.tvTotalDistance);
        continueButton = findViewById(R.id.continueButton);
        collapsedView = findViewById(R.id.collapsedView);
        llDealerOpenHours = findViewById(R.id.llDealerOpenHours);
        llDealerPhoneNumber = findViewById(R.id.llDealerPhoneNumber);
        expandedView = findViewById(R.id.expandedView);
        tvDealerAddress = findViewById(R.id.tvDealerAddress);
        tvDealerPhoneNumber = findViewById(R.id.tvDealerPhoneNumber);
        tvDealerOpenHours = findViewById(R.id.tvDealerOpenHours);

        tvDealerPhoneNumber.setPaintFlags(Paint.DITHER_FLAG);
        collapsedView.setOnClickListener(this);
        tvDealerPhoneNumber.setOnClickListener(this);
    }


    /**
     * Opens a geo URI centred on the coordinates with the address as the query, at zoom 16. For
     * example, 40.0, -75.0 and "1 Main St" give geo:40.0,-75.0?q=1%20Main%20St&z=16. startActivity
     * throws when no installed app handles this URI.
     */
    public void startIntentForDirection(double latitude, double longitude, String address) {
        String geoScheme = "geo:";
        String latitudeString = String.valueOf(latitude);
        String longitudeString = String.valueOf(longitude);
        String queryParam = "?q=";
        String locationAddress = address;
        String zoomPrefix = "&z=";
        int zoomValue = 16;

        String latlng = latitudeString + "," + longitudeString;
        String open_map_app = geoScheme + latlng + queryParam + Uri.encode(locationAddress) + zoomPrefix + zoomValue;

        Uri gmmIntentUri = Uri.parse(open_map_app);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);

    }

    /**
     * Rebuilds providerListItems from the last dealer response with the same filters as the marker
     * loop, so list rows and markers keep matching indexes. Each makeListRatingCall response runs
     * this again, so rows gain ratings and place ids as they arrive.
     */
    private void setNearbyTowLocationsList() {

        providerListItems = new ArrayList<>();
        if (arsGetTowLocationsResponse != null) {
            int i = 0;
            boolean isCovered = false;
            for (ARSDealerLocation location : arsGetTowLocationsResponse.getLocations()) {
                if(location != null)
                    location.setContactNumber(Utils.getFormatPhoneNumber(location.getContactNumber()));
                if (!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)) || AppPreferenceHelper.getOpenDealerMiniStatus(this)) {
                    // setTotalTowCost runs before each item is built because it leaves that
                    // dealer's total in mComputedCost, which the item then stores as its cost.
                    setTotalTowCost(location.getDistance().toString());
                    ProviderListItem item = new ProviderListItem(i, location.getName(), location.getAddress(), location.getDistance().toString(), "mi", location.getOpenFrom(), location.getCloseAt(), location.getContactNumber(), mComputedCost, location.getRating(), location.getPlace_id(), location);
                    providerListItems.add(item);
                    i++;
                } else if (location.getIsTowCovered() != null && location.getIsTowCovered().equals("true")) { //Only for Goodsam
                    if(!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                        setTotalTowCost(location.getDistance().toString());
                        ProviderListItem item = new ProviderListItem(i, location.getName(), location.getAddress(), location.getDistance().toString(), "mi", location.getOpenFrom(), location.getCloseAt(), location.getContactNumber(), mComputedCost, location.getRating(), location.getPlace_id(), location);
                        providerListItems.add(item);
                        i++;
                    } else {
                        // Only the first covered dealer at 25 mi or less is kept, and isCovered
                        // stops any later ones. For example, covered dealers at 12 mi and then 8
                        // mi give just the 12 mi dealer.
                        if (!isCovered && location.getDistance() <= 25) {
                            setTotalTowCost(location.getDistance().toString());
                            ProviderListItem item = new ProviderListItem(i, location.getName(), location.getAddress(), location.getDistance().toString(), "mi", location.getOpenFrom(), location.getCloseAt(), location.getContactNumber(), mComputedCost, location.getRating(), location.getPlace_id(), location);
                            providerListItems.add(item);
                            i++;
                            isCovered = true;
                        }
                    }
                }
            }
            mProviderInfoListView.inflateList(providerListItems);
        }
    }

    /**
     * Creates the list click listener once and returns the same instance afterwards.
     */
    private ProviderListItemOnClickListener getProviderListItemOnClickListener() {

        if (mProviderListItemOnClickListener == null) {
            mProviderListItemOnClickListener = new ProviderListItemOnClickListener() {
                @Override
                public void onClick(ProviderListItem selectedProviderListItem) {
                    // A list selection replaces any typed place. The typed marker is removed, and
                    // the bounds are rebuilt from the disablement point and the dealer positions.
                    placeTow = null;
                    vehicle_contact_card.setVisibility(View.GONE);
                    if (currentMarker != null) {
                        currentMarker.remove();
                        builder = new LatLngBounds.Builder();

                        builder.include(disablementLocationLatLng);
                        if (latLngArrayList != null && latLngArrayList.size() > 0) {
                            for (LatLng latLng : latLngArrayList) {
                                builder.include(latLng);
                            }
                        }
                    }
                    // When the adapter reports no selected position, the tap is treated as a
                    // deselection. The card, the destination text, the highlighted pin and the
                    // route are cleared, and the method returns before the card is updated.
                    if (mProviderInfoListView != null && mProviderInfoListView.getProviderAdapter().getmSelectedPosition() == -1 && selectedProviderListItem != null) {
                        llSelectedProviderInfo.setVisibility(View.GONE);
                        destination_location_text.setVisibility(View.GONE);
                        destinationInput.getText().clear();
                        destinationListInput.getText().clear();
                        if (markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {
                            markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));
                        }
                        selectedMarker = null;
                        TowServiceActivity.this.selectedProviderListItem = null;
                        if (polyline != null) {
                            polyline.remove();
                        }
                        return;
                    }
                    if (mProviderInfoListView != null && selectedProviderListItem != null) {
                        if (markerArrayList != null && markerArrayList.size() > 0) {
                            if (markerSelected != -1) {
                                markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));
                            }
                            // The adapter position becomes markerSelected. This works because list
                            // rows and markers are built in the same order.
                            markerSelected = mProviderInfoListView.getProviderAdapter().getmSelectedPosition();
                            selectedMarker = markerArrayList.get(markerSelected);
                            markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker));
                            selectedMarker.setTitle(selectedProviderListItem.getFormattedDistance());
                            selectedMarker.showInfoWindow();
                            drawRoute(disablementLocationLatLng, selectedMarker.getPosition());
                            mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
                            mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();

                            //Search for Website and Open Days
                            if (selectedProviderListItem.place_id != null) {
                                makeListWebSiteCall(selectedProviderListItem.place_id);
                            } else {
                                websiteLayout.setVisibility(View.GONE);
                                llDealerOpenHours.setVisibility(View.GONE);
                                llDealerPhoneNumber.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Fills the card from the tapped item. A null item hides the card and clears
                    // the selection.
                    updateProviderListItemInfo(selectedProviderListItem);
                }
            };
        }

        return mProviderListItemOnClickListener;
    }

    /**
     * Handles a marker tap. It restores the previous dealer's pin, then searches markerArrayList
     * for the tapped marker. A marker that is not a dealer, such as the typed place or the current
     * location, leaves markerSelected at -1, and nothing else changes.
     */
    private boolean updateProviderMapMarkerInfo(Marker marker) {

        if (markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0 && markerSelected < markerArrayList.size()) {

            markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));

        }
        markerSelected = -1;
        if (markerArrayList != null && markerArrayList.size() > 0) {
            for (int i = 0; i < markerArrayList.size(); i++) {
                if (markerArrayList.get(i).equals(marker)) {
                    markerSelected = i;
                    break;
                }
            }
        }
        if (markerSelected != -1) {
            llSelectedProviderInfo.setVisibility(View.VISIBLE);

            LatLng latLng = latLngArrayList.get(markerSelected);
            // Straight-line distance by the haversine formula. For example, two points 0.1 degrees
            // of latitude apart give c of about 0.001745, which is about 11,120 m and about 6.91
            // mi after conversion.
            int Radius = 6371;//radius of earth in Km
            double lat1 = disablementLocationLatLng.latitude;
            double lat2 = latLng.latitude;
            double lon1 = disablementLocationLatLng.longitude;
            double lon2 = latLng.longitude;

            double dLat = Math.toRadians((lat2 - lat1));
            double dLon = Math.toRadians((lon2 - lon1));

            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                    Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                            Math.sin(dLon / 2) * Math.sin(dLon / 2);

            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

            float valueResult = (float) (Radius * c * 1000);//it is in metres
            // A road distance held from the last distance-matrix response is used in preference to
            // the straight-line figure.
            if(mNewTotalDistance != null && !mNewTotalDistance.isEmpty()){
                setTotalTowCost(mNewTotalDistance);//it is in miles
            } else {
                setTotalTowCost(String.valueOf(valueResult * 0.000621371));//metres converted to miles
            }

            // The details call fills the website, phone and hours rows. Without a place id, those
            // rows are hidden.
            if(providerListItems.get(markerSelected).place_id!=null) {
                makeListWebSiteCall(providerListItems.get(markerSelected).place_id);
            }else{
                websiteLayout.setVisibility(View.GONE);
                llDealerOpenHours.setVisibility(View.GONE);
                llDealerPhoneNumber.setVisibility(View.GONE);
            }

            ARSDealerLocation dealer = (ARSDealerLocation) providerListItems.get(markerSelected).getProviderModel();
            // The tapped dealer goes to the SDK request right away, before the user presses
            // continue.
            getConsumerApplication().getARSSDKServiceRequest().setTowLocation(dealer);
            updateProviderInfo(dealer.getAddress(), dealer.getName(), providerListItems.get(markerSelected).distance, providerListItems.get(markerSelected).getFormattedDistance(), providerListItems.get(markerSelected).openTime, providerListItems.get(markerSelected).closeTime, providerListItems.get(markerSelected).phoneNumber, providerListItems.get(markerSelected).rating);
            markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker));
            // Geocoding and marker updates sit in a try block, and any exception is only reported
            // for tracking. The card filled above stays visible.
            try {
                destinationInput.setText(dealer.getAddress());
                destinationListInput.setText(dealer.getAddress());

                destinationInput.dismissDropDown(); //dismiss autoSuggestion dropdowns
                destinationListInput.dismissDropDown(); //dismiss autoSuggestion dropdowns
                mDestinationAddress = mGeocoderAddress.getFromLatLng(new LatLng(dealer.getLatitude(), dealer.getLongitude()));
                destination_location_text.setVisibility(View.VISIBLE);
                destination_location_text.setText("Drop-off location");
                destinationIcon.setImageResource(R.drawable.desti_selected);
                ivdestinationClearList.setVisibility(View.VISIBLE);
                ivdestinationClear.setVisibility(View.VISIBLE);
                selectedProviderListItem = providerListItems.get(markerSelected);
                mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
                mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                selectedMarker = markerArrayList.get(markerSelected);

                selectedMarker.setTitle(selectedProviderListItem.getFormattedDistance());
                selectedMarker.showInfoWindow();
            } catch (Exception ex) {
                ConsumerApplication.getInstance().trackException(ex);
            }

        }
        return false;
    }

    /**
     * Copies the tapped list item into the selection, fills the card, writes the destination
     * inputs and switches to the map layout. The item's phone number is formatted in place.
     */
    private void updateProviderListItemInfo(ProviderListItem selectedProviderListItem) {

        if (selectedProviderListItem != null) {
            this.selectedProviderListItem = selectedProviderListItem;

            llSelectedProviderInfo.setVisibility(View.VISIBLE);
            this.selectedProviderListItem.phoneNumber = Utils.getFormatPhoneNumber(this.selectedProviderListItem.phoneNumber);
            updateProviderInfo(this.selectedProviderListItem.address, this.selectedProviderListItem.name, this.selectedProviderListItem.distance, this.selectedProviderListItem.getFormattedDistance(), this.selectedProviderListItem.openTime, this.selectedProviderListItem.closeTime, this.selectedProviderListItem.phoneNumber, this.selectedProviderListItem.rating);

            try {
                // The destination address is geocoded only when the adapter has a selected
                // position. The dealer is the one the selected list item carries.
                if (mProviderInfoListView.getProviderAdapter().getmSelectedPosition() != -1) {
                    mDestinationAddress = mGeocoderAddress.getFromLatLng(new LatLng(((ARSDealerLocation) this.selectedProviderListItem.getProviderModel()).getLatitude(), ((ARSDealerLocation) this.selectedProviderListItem.getProviderModel()).getLongitude()));
                }
                hideKeyboard();
                destinationInput.setText(this.selectedProviderListItem.address);
                destinationListInput.setText(this.selectedProviderListItem.address);
                destinationInput.dismissDropDown(); //dismiss autoSuggestion dropdowns
                destination_location_text.setVisibility(View.VISIBLE);
                destination_location_text.setText("Destination location");
                destinationIcon.setImageResource(R.drawable.desti_selected);
                ivdestinationClearList.setVisibility(View.VISIBLE);
                ivdestinationClear.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewLayout.setVisibility(View.GONE);
            mapViewLayout.setVisibility(View.VISIBLE);

        } else {
            this.selectedProviderListItem = null;
            llSelectedProviderInfo.setVisibility(View.GONE);
        }

    }

    /**
     * mDistance is the numeric miles string used for cost, and distance is the display text. For
     * example, with 5 included miles and 12.3 mi, the extra distance is 7.3. setTotalTowCost then
     * recomputes the extra distance for its own branches.
     */
    private void updateProviderInfo(String address, String name, String mDistance, String distance, String openTime, String closeTime, String phoneNumber, String rating) {

        tvDealerAddress.setText(com.syvadex.arsconsumerui.util.Utils.capFirstLetterOfWords(address));
        tvDealerName.setText(com.syvadex.arsconsumerui.util.Utils.capFirstLetterOfWords(name));
        if (Double.valueOf(mDistance) > mIncludedMiles) {
            mExtraTowDistance = Double.valueOf(mDistance) - mIncludedMiles;
        } else {
            mExtraTowDistance = 0;
        }
        tvTotalDistance.setText(distance);
        if (rating != null && !rating.isEmpty()) {
            totalRatingText.setText(rating);
            // The rating must be numeric text such as "4.3", because parseFloat throws on anything
            // else.
            rbRating.setRating(Float.parseFloat(rating));
        } else {
            totalRatingText.setText(String.valueOf(0.0));
            rbRating.setRating((float) 0.0);
        }

        Utils.getFormatPhoneNumber(phoneNumber);
        setTotalTowCost(mDistance);

        // Costs are shown only when the show-price preference is set and the user is not logged
        // in. Otherwise every cost label is emptied and the cost row is hidden.
        if(AppPreferenceHelper.getShowTowPrice(this) && !AppPreferenceHelper.getIsLoggedIn(TowServiceActivity.this)) {
            tvTotalCost.setText(mComputedCost);
            tvTotalCost_serviceTypeLayout.setText(mComputedCost);
            tvTotalCost_service.setText(getTotalTowCost());
            totalCostServiceText.setText(getTotalTowCost());

            totalCostLayout.setVisibility(View.VISIBLE);
        }else{
            tvTotalCost.setText("");
            tvTotalCost_serviceTypeLayout.setText("");
            tvTotalCost_service.setText("");
            totalCostServiceText.setText("");
            totalCostLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the tow entry from the service costs held by the SDK request
     */
    private void initServiceCost() {
        // Reads the service costs that the SDK request already holds. If there are none, a
        // customer-care dialog is shown instead of pricing.
        final ARSGetServiceCostResponse arsGetServiceCostResponse = mConsumerApplication.getARSSDKServiceRequest().getServiceCost();
        if (arsGetServiceCostResponse != null && arsGetServiceCostResponse.getServiceCosts() != null) {
            ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().setServiceCost(arsGetServiceCostResponse);
            if (arsGetServiceCostResponse.getServiceCosts().size() > 0) {
                for (ARSServiceCost serviceCost : arsGetServiceCostResponse.getServiceCosts()) {
                    // Takes the first entry whose type equals "tow" ignoring case. Its included
                    // miles, base cost and per-mile rate become the pricing fields through
                    // setTowInformation.
                    if (serviceCost.getServiceType().equalsIgnoreCase("tow")) {
                        mTowServiceCost = serviceCost;
                        //Set the server values
                        setTowInformation(mTowServiceCost);
                        break;
                    }
                }
            }
        } else {
            Utils.callCustomerCareDialog(this);
        }
    }

    /**
     * Fetches nearby tow destinations around the disablement point and draws them. It does nothing
     * without a permitted network request, a live data connection and a known mCurrentAddress.
     * disablementLocationLatLng must already be set, because it is read without a check.
     */
    private void initNearbyTowLocations() {
        if (mCurrentAddress != null && mConsumerApplication.shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            // The progress dialog is created and shown on the first call only.
            showProgressDialog();
            final LatLng latLng = disablementLocationLatLng;
            if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
                AppPreferenceHelper.getMemberId(this);
            } else if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)) || "com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
                AppPreferenceHelper.getMemberId(this);
            }
            "com.syvadex.AARP".contains(getString(R.string.app_id_motorrad));


                // The request carries the stored access token. A session id is added only for
                // valid users who are not guests, or for logged-in users on builds matching this
                // app-id check.
                final ARSTowLocationsRequest request = new ARSTowLocationsRequest();
            request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(TowServiceActivity.this));
                final ARSTowLocationsRequestPayload tempPayLoad = new ARSTowLocationsRequestPayload();
            if (AppPreferenceHelper.isValidUser(TowServiceActivity.this) && !AppPreferenceHelper.getContinueAsGuest(TowServiceActivity.this)) {

                tempPayLoad.setSessionId(AppPreferenceHelper.getRescueSessionId(this));
            } else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) && AppPreferenceHelper.getIsLoggedIn(this)) {
                tempPayLoad.setSessionId(AppPreferenceHelper.getRescueSessionId(this));
            }
            // The search centre is the disablement point, and the country comes from the geocoded
            // current address.
            ARSWhereToGo whereToGo = new ARSWhereToGo();
            whereToGo.setContactNumber(AppPreferenceHelper.getMobileNumberWithoutFormat(TowServiceActivity.this));
            whereToGo.setCountryCd(mCurrentAddress.getCountryCode());
            whereToGo.setConsumerId(AppPreferenceHelper.getConsumerId(TowServiceActivity.this));
            whereToGo.setAppId("AAR");
            whereToGo.setLongitude(latLng.longitude);
            whereToGo.setLatitude(latLng.latitude);
            whereToGo.setSource("ANDROID");
            tempPayLoad.setWhereToGo(whereToGo);
            request.setTowLocationsRequestPayload(tempPayLoad);

                (getConsumerApplication()).getARSSDKServiceRequest().getTowLocations( request, new SDKListener<ARSGetTowLocationsResponse>() {
                @Override
                public void onSuccess(ARSGetTowLocationsResponse response) {
                    // When the SDK reports a regenerated token, the new token is stored for later
                    // requests.
                    if (response.isTokenRegenerated) {
                        AppPreferenceHelper.setRescueAccessToken(
                                TowServiceActivity.this.getApplicationContext(), response.getAccessToken());
                    }
                    try {
                        listButton.setVisibility(View.VISIBLE);
                        //Hide the progress
                        pbLoading.setVisibility(View.GONE);
                        dismissDialog();
                        ARSWLAppLogger.debugLog("Is tow coverd   .......1 " + response.getLocations().size());
                        arsGetTowLocationsResponse = response;
                        // Old dealer markers are removed from the map and both lists are emptied,
                        // so indexes start again at 0 for this response.
                        builder = new LatLngBounds.Builder();

                        builder.include(disablementLocationLatLng);
                        for (Marker old : markerArrayList) {
                            old.remove();
                        }
                        markerArrayList.clear();
                        latLngArrayList.clear();
                        if (response != null) {
                            ARSWLAppLogger.debugLog("Is tow coverd   .......2 " + response.getLocations().size());
                            LatLng latLng;

                            boolean isCovered = false;
                            for (ARSDealerLocation dealerLocation : response.getLocations()) {
                                ARSWLAppLogger.debugLog("Is tow coverd   .......3 " + dealerLocation.getIsTowCovered());
                                // Builds that do not match this app-id check, or that have the
                                // open-dealer-mini preference, mark every dealer. The others keep
                                // only the first covered dealer at 25 mi or less, the same rule
                                // the list uses.
                                if (!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)) || AppPreferenceHelper.getOpenDealerMiniStatus(TowServiceActivity.this)) {
                                    latLng = new LatLng(dealerLocation.getLatitude(), dealerLocation.getLongitude());
                                    Marker marker = mConsumerMapFragment.markCurrentLocationWithDrawable(latLng, BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));
                                    markerArrayList.add(marker);
                                    latLngArrayList.add(latLng);

                                    builder.include(latLng);
                                    //Verifying and adding Rating to List
                                    makeListRatingCall(dealerLocation.getName(), dealerLocation.getAddress(), dealerLocation);
                                } else {
                                    ARSWLAppLogger.debugLog("Is tow coverd   ....... " + dealerLocation.getIsTowCovered());
                                    if (dealerLocation.getIsTowCovered() != null && dealerLocation.getIsTowCovered().equals("true")) {
                                        if(!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                                            latLng = new LatLng(dealerLocation.getLatitude(), dealerLocation.getLongitude());
                                            Marker marker = mConsumerMapFragment.markCurrentLocationWithDrawable(latLng, BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));
                                            markerArrayList.add(marker);
                                            latLngArrayList.add(latLng);

                                            builder.include(latLng);
                                            //Verifying and adding Rating to List
                                            makeListRatingCall(dealerLocation.getName(), dealerLocation.getAddress(), dealerLocation);
                                        } else {
                                            if (!isCovered && dealerLocation.getDistance() <= 25) {
                                                isCovered = true;
                                                latLng = new LatLng(dealerLocation.getLatitude(), dealerLocation.getLongitude());
                                                Marker marker = mConsumerMapFragment.markCurrentLocationWithDrawable(latLng, BitmapDescriptorFactory.fromResource(R.drawable.ic_nearby_location_pin));
                                                markerArrayList.add(marker);
                                                latLngArrayList.add(latLng);

                                                builder.include(latLng);
                                                //Verifying and adding Rating to List
                                                makeListRatingCall(dealerLocation.getName(), dealerLocation.getAddress(), dealerLocation);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // No usable dealers leads to the unavailable dialog. Otherwise the map and
                        // list are built now, and later rating responses rebuild the list again.
                        if(markerArrayList.isEmpty()){
                            showErrorDialogIfTowUnavailable();
                        }else {
                            //Populate Map
                            setMapData();
                            //Load List
                            setNearbyTowLocationsList();
                        }
                    } catch (Exception e) {
                        Log.e("exception" ,e.getMessage());
                    }

                }

                @Override
                public void onError(ARSSDKError error) {
                    try {
                        // A failed request clears the stored response and sets the retry flag.
                        // Builds matching this app-id check get the call-or-OK dialog, and the
                        // others get a plain message.
                        requestServerAgain = true;
                        arsGetTowLocationsResponse = null;

                        pbLoading.setVisibility(View.GONE);
                        dismissDialog();
                        if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                            showErrorDialogIfTowUnavailable();
                        } else {
                            ARSDialog.newInstance(getString(R.string.dialog_title_tow_destinations_unavailable), getString(R.string.dialog_content_tow_destinations_unavailable_otherApps))
                                    .show(getFragmentManager(), "error_message");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Chooses the dialog text by app-id check. The positive button dials a number, a fixed one or
     * the stored support number, and finishes the screen. The negative button either goes back to
     * service selection with FLAG_ACTIVITY_CLEAR_TOP or just closes the dialog.
     */
    public void showErrorDialogIfTowUnavailable() {

        String mTitle, mContent, positiveButton, mLeftButton;
        if (!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
            mTitle = getString(R.string.dialog_title_tow_destinations_unavailable);
            mContent = getString(R.string.dialog_content_tow_destinations_unavailable);
            positiveButton = getString(R.string.call_center);
            mLeftButton = getString(R.string.dialog_negative_button_generic);
        } else {
            mTitle = getString(R.string.dialog_title_no_repair_center);
            mContent = getString(R.string.dialog_content_no_repair_center);
            positiveButton = getString(R.string.call_title);
            mLeftButton = getString(R.string.button_ok_text);
        }
        ARSDialog.newInstance(mTitle, mContent, positiveButton, mLeftButton, new ARSDialogListener() {
            @Override
            public void onPositiveClicked() {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                String contactNumber = "";
                if("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                    contactNumber = "5550100199";
                } else {
                    // Characters other than digits and dots are removed before dialing, so "(555)
                    // 010-0100" becomes "5550100100".
                    contactNumber = AppPreferenceHelper.getCSRContactNumber(TowServiceActivity.this).replaceAll("[^\\d.]", "");
                }
                callIntent.setData(Uri.parse("tel:" + contactNumber));
                startActivity(callIntent);
                TowServiceActivity.this.finish();
            }

            @Override
            public void onNegativeClicked() {
                if (!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                    Intent serviceIntent = new Intent(TowServiceActivity.this, SelectServiceActivity.class);
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(serviceIntent);
                } else {
                    dismissDialog();
                    listButton.setVisibility(View.GONE);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        }).show(getFragmentManager(), "dialog_error_message");
    }

    /**
     * Pricing fields change only when the included miles, base cost and per-mile rate are all
     * present. Included miles is parsed as a float, so "5" becomes 5.0.
     */
    public void setTowInformation(ARSServiceCost towServiceCost) {
        if (towServiceCost.getTowIncludedDistanceQty() != null && towServiceCost.getCost() != null && towServiceCost.getCostPerMile() != null) {
            mIncludedMiles = Float.parseFloat(towServiceCost.getTowIncludedDistanceQty());
            mTowCost = towServiceCost.getCost();
            mCostPerMile = Double.parseDouble(towServiceCost.getCostPerMile());
        }
    }

    /**
     * Works out the cost for a distance in miles. For example, a base of 100, 5 included miles, a
     * rate of 3.5 and a distance of 12 give 7 extra miles and the text "Base $100.00 + Extra Miles
     * $24.50". mComputedCost is "$124.50" when the user is not logged in, and mTowCost is 124.5.
     */
    private void setTotalTowCost(String distance) {
        // The distance must be a plain decimal string, because parseFloat throws otherwise.
        // makeDistanceCalculation removes commas for this reason.
        float distanceInMiles = Float.parseFloat(distance);
        // The server pricing branch is skipped when no base cost is known or the open-dealer-mini
        // preference is set. In that case the cost fields keep their earlier values.
        if (mTowServiceCost != null && mTowServiceCost.getCost() != null && !AppPreferenceHelper.getOpenDealerMiniStatus(this)) {
            if (mTowServiceCost != null && mTowServiceCost.getCost() != null && mTowServiceCost.getCost() > 0.00) {
                Double Totalcost = mTowServiceCost.getCost();
                if (distanceInMiles > mIncludedMiles) {
                    mExtraTowDistance = distanceInMiles - mIncludedMiles;
                    mTotalTowCost = String.format("Base $%.02f + Extra Miles $%.02f", Totalcost, (mCostPerMile * mExtraTowDistance));
                    Totalcost = Totalcost + (mCostPerMile * mExtraTowDistance);
                    if (!AppPreferenceHelper.getIsLoggedIn(TowServiceActivity.this)) {
                        mComputedCost = String.format("$%.02f", (Totalcost));
                    }
                } else {
                    mExtraTowDistance = 0;
                    mTotalTowCost = String.format("Base $%.02f", Totalcost);
                    if (!AppPreferenceHelper.getIsLoggedIn(TowServiceActivity.this)) {
                        mComputedCost = String.format("$%.02f", (Totalcost));
                    }
                }
                // Rounding goes through US-symbol formatting, so the text parses back with a dot
                // decimal in any device locale. For example, 124.505 becomes "124.51".
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                df.setRoundingMode(RoundingMode.HALF_UP);

                mTowCost = Float.parseFloat(df.format(Totalcost));

            } else {
                mTotalTowCost = "N/A";
            }
        }
        //For Verizon and AARP members the cost is based only on the miles over the included miles
        if (("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) && !AppPreferenceHelper.getContinueAsGuest(this)) {
            // Stored included miles and per-mile rate replace the server values here. For example,
            // 100 included, a rate of 4 and 130 mi give 30 extra miles and "$120.00". The benefit
            // flag and extra distance are also saved.
            if (AppPreferenceHelper.getIncludedMiles(this) != null && AppPreferenceHelper.getTowCost(this) != null && (!AppPreferenceHelper.getIncludedMiles(this).isEmpty() && !AppPreferenceHelper.getIncludedMiles(this).equalsIgnoreCase("N/A")) && !AppPreferenceHelper.getTowCost(this).isEmpty()) {
                mIncludedMiles = Double.parseDouble(AppPreferenceHelper.getIncludedMiles(this));
                mCostPerMile = Double.parseDouble(AppPreferenceHelper.getTowCost(this));
                if (distanceInMiles > mIncludedMiles) {
                    AppPreferenceHelper.setTotalTowDistance(this, String.valueOf(distanceInMiles));
                    AppPreferenceHelper.setVZWHasBenefit(this, true);
                    mExtraTowDistance = distanceInMiles - mIncludedMiles;
                    mComputedCost = String.format("$%.02f", (mCostPerMile * mExtraTowDistance));
                    AppPreferenceHelper.setExtraTowDistance(TowServiceActivity.this, String.valueOf(mExtraTowDistance));
                    tvTotalCost.setText(mComputedCost);
                    tvTotalCost_serviceTypeLayout.setText(mComputedCost);
                    tvTotalCost_service.setText(getTotalTowCost());
                    totalCostServiceText.setText(String.format("Covered Benefits in Miles: %.02f mi", Float.parseFloat(AppPreferenceHelper.getIncludedMiles(TowServiceActivity.this))));

                    totalCostLayout.setVisibility(View.VISIBLE);

                } else {
                    AppPreferenceHelper.setVZWHasBenefit(this, false);
                    tvTotalCost.setText("");
                    tvTotalCost_serviceTypeLayout.setText("");
                    tvTotalCost_service.setText("");
                    totalCostServiceText.setText("");
                    mComputedCost = " ";
                    totalCostLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    public String getTotalTowCost() {
        return mTotalTowCost;
    }

    public double getExtraTowDistace() {
        return mExtraTowDistance;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Expands or collapses the card details.
            case R.id.collapsedView: {
                if (expandedView.getVisibility() == View.GONE) {
                    expandedView.setVisibility(View.VISIBLE);
                } else {
                    expandedView.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.tvDealerPhoneNumber: {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // Dials the phone number currently shown on the card.
                callIntent.setData(Uri.parse("tel:" + tvDealerPhoneNumber.getText().toString()));
                startActivity(callIntent);
                break;
            }

            case R.id.contact: {
                // Each sheet is opened once per tap, using the throttle in Utils.
                Utils.preventMultipleClick(contact);
                getConsumerApplication();
                ConsumerApplication.getInstance().trackEvent("ContactDetails", "ContactDetails Onclick", "SelectDriverActivity");
                final SelectDriverActivity driverFragment = new SelectDriverActivity();
                driverFragment.show(getSupportFragmentManager(), driverFragment.getTag());
                break;
            }

            case R.id.vehicle: {
                Utils.preventMultipleClick(vehicle);
                getConsumerApplication();
                ConsumerApplication.getInstance().trackEvent("VehicleDetails", "VehicleDetails Onclick", "VehicleDetailsBottomSheetFragment");
                final VehicleDetailsBottomSheetFragment serviceFragment = new VehicleDetailsBottomSheetFragment();
                serviceFragment.show(getSupportFragmentManager(), serviceFragment.getTag());
                break;
            }

            case R.id.listButton: {
                mapViewLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.VISIBLE);
                mProviderInfoListView.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.mapButton: {
                listViewLayout.setVisibility(View.GONE);
                mapViewLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
            }

            case R.id.requestServiceButton: {
                Utils.preventMultipleClick(requestServiceButton);
                getConsumerApplication();
                ConsumerApplication.getInstance().trackEvent("ServiceRequest", "ServiceRequest Onclick", "ServiceRequestManager");
                // A service request needs both the vehicle and the contact flags. Otherwise a
                // toast names the first one that is missing.
                if (Utils.vehicleSet && Utils.contactSet) {
                    new ServiceRequestManager(this).makeCreditCardRequest();
                } else if (!Utils.vehicleSet) {
                    Toast.makeText(this, "Set Vehicle", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Set Contact", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.currentLocationtv: {
                hideKeyboard();
                onBackPressed();
                break;
            }

            // Clears the current location text and all dealer and destination state through
            // clearData. It does not change disablementLocationLatLng.
            case R.id.ivCurrentClear:{
                currentLocationInput.getText().clear();
                current_location_text.setVisibility(View.GONE);
                clearData();
                ivCurrentClear.setVisibility(View.GONE);
                ivdestinationClear.setVisibility(View.GONE);
                ivdestinationClearList.setVisibility(View.GONE);
                break;
            }
            // Clears the destination and any highlighted selection, then searches for dealers
            // again. Builds matching this app-id check only redraw the map around the disablement
            // point.
            case R.id.ivdestinationClearList: {
                destinationListInput.getText().clear();
                destinationInput.getText().clear();
                ivdestinationClearList.setVisibility(View.GONE);
                if (selectedMarker != null) {
                    destinationIcon.setImageResource(R.drawable.ic_new_pin);
                    if (markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {

                        markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_new_pin));
                        selectedMarker = null;
                    }

                    if(placeTow != null)
                        placeTow = null;
                    llSelectedProviderInfo.setVisibility(View.GONE);
                    markerSelected = -1;
                    if (currentMarker != null) {
                        currentMarker.remove();
                        currentMarker = null;
                    }
                    mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
                    mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                    if (polyline != null) {
                        polyline.remove();
                    }
                }
                if(!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
                    initNearbyTowLocations();
                } else {
                    builder = new LatLngBounds.Builder();
                    builder.include(disablementLocationLatLng);
                    setMapData();
                }
                break;
            }
            // Same reset as the list-view clear icon, but started from the map view, so the
            // destination label is hidden too.
            case R.id.ivdestinationClear: {
                destinationListInput.getText().clear();
                destinationInput.getText().clear();
                destination_location_text.setVisibility(View.GONE);
                ivdestinationClear.setVisibility(View.GONE);
                if (selectedMarker != null) {
                    destinationIcon.setImageResource(R.drawable.ic_new_pin);
                    if (markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {

                        markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_new_pin));
                        selectedMarker = null;
                    }

                    if(placeTow != null)
                        placeTow = null;
                    llSelectedProviderInfo.setVisibility(View.GONE);
                    markerSelected = -1;
                    if (currentMarker != null) {
                        currentMarker.remove();
                        currentMarker = null;
                    }
                    mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
                    mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                    if (polyline != null) {
                        polyline.remove();
                    }
                }
                if(!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
                    initNearbyTowLocations();
                } else {
                    builder = new LatLngBounds.Builder();
                    builder.include(disablementLocationLatLng);
                    setMapData();
                }
                break;
            }
            case R.id.tvWebsiteAddress:
                // Opens the website from the last details response, if one was found.
                if (mWebsiteAddress != null && !mWebsiteAddress.isEmpty())
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mWebsiteAddress)));
                break;
            default: {
                break;
            }
        }

    }

    /**
     * Returns false for a null or empty code. The US code resource is always accepted, and any
     * other code must match an entry in countryCodes, ignoring case.
     */
    public boolean validateServiceArea(String countryCode) {
        if (countryCode == null || countryCode.isEmpty()) {
            return false;
        }
        boolean isValidCountry = false;
        if (countryCode.equalsIgnoreCase(getString(R.string.us_country_code))) {
            isValidCountry = true;
        } else if (countryCodes != null && countryCodes.length > 0) {
            for (int i = 0; i < countryCodes.length; i++) {
                if (countryCode.equalsIgnoreCase(countryCodes[i])) {
                    isValidCountry = true;
                    break;
                }
            }
        }
        return isValidCountry;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The keyboard is hidden before leaving, but only when an input method is active and a
        // view has focus.
        if (id == android.R.id.home) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive() && getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only location permission results are forwarded to the map fragment, and other request
        // codes are ignored.
        if (requestCode == PermissionsManager.REQUEST_LOCATION) {
            mConsumerMapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    @Override
    public void onGetMyVehiclesSuccess(JSONObject response) {
        // The vehicle list response is parsed with Gson and stored in preferences for the vehicle
        // picker.
        VehicleListModel vehicleListModel = new Gson().fromJson(response.toString(), VehicleListModel.class);
        AppPreferenceHelper.setMyVehicleList(this, vehicleListModel);
    }

    @Override
    public void onGetMyVehiclesFailure() {

    }



    public void setVehicleText() {
        // Builds the label "year make model color" from the stored vehicle and then refreshes the
        // request button.
        ARSVehicle vehicle = AppPreferenceHelper.getVehicleInfo1(this);
        mAddVehicle.setText(vehicle.getYear() + " " + vehicle.getMake() + " " + vehicle.getModel() + " " + vehicle.getColor());
        toggleRequestButton();
    }

    /**
     * Shows a vehicle label and marks the vehicle as selected, then refreshes the request button.
     */
    public void setVehicleText(String vehicle){
        mAddVehicle.setText(vehicle);
        vehicleImage.setImageResource(R.drawable.ic_vehicle_selected);
        toggleRequestButton();
    }

    /**
     * Shows a contact label and marks the contact as selected, then refreshes the request button.
     */
    public void setContactText(String contact) {
        mAddContact.setText(contact);
        contactImage.setImageResource(R.drawable.ic_contact_selected);
        toggleRequestButton();
    }
    public void setIvPaymentImage(int image) {
        paymentImage.setVisibility(View.VISIBLE);
        paymentImage.setImageResource(image);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * to hide keyboard programatically, if its visible
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getVehiclesList() {
        // Requests the user's vehicles by mobile number. The result arrives through the callback
        // methods of this activity.
        mRequestModel = new JavaServicesCustomerRequestModel();
        mNetworkRequest = new JavaServicesNetworkRequest(this);
        mRequestModel.mMobileNumber = AppPreferenceHelper.getMobileNumberWithoutFormat(this);
        mNetworkRequest.getListOfVehicles(mRequestModel);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // After returning from another screen with location now on but still no address, shows the
        // spinner and waits for a fresh location fix.
        if(Utils.isLocationEnabled(this) && mCurrentAddress == null) {
            if (pbLoading != null) {
                pbLoading.setVisibility(View.VISIBLE);
            } else {
                pbLoading = findViewById(R.id.pbLoading);
                pbLoading.setVisibility(View.VISIBLE);
            }
            setSelectedCurrentLocationListener();
        }
        // Past the removal date that Utils returns for either of the two app-id checks, shows the
        // app-removal screen and finishes this one.
        if (("com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) && new Date().after(Utils.aarpAppRemovalDate())) || ("com.syvadex.AARP".contains(getString(R.string.app_id_mwc)) && new Date().after(Utils.mclAppRemovalDate()))) {
            Intent removeApp = new Intent(this, AlertViewForAppRemoval.class);
            startActivity(removeApp);
            finish();
        }
    }

    /**
     * Resets the screen to no destination. It clears every marker, route and overlay drawn on the
     * map, the typed place, the dealer lists and the selection. builder becomes null, so later
     * code must create it again before use.
     */
    private void clearData() {

        mGoogleMap = mConsumerMapFragment.getGoogleMap();
        if(mGoogleMap != null)
            mGoogleMap.clear();
        if(placeTow != null)
            placeTow = null;

        destinationListInput.getText().clear();
        destinationInput.getText().clear();
        destinationIcon.setImageResource(R.drawable.ic_new_pin);
        llSelectedProviderInfo.setVisibility(View.GONE);
        listButton.setVisibility(View.GONE);
        markerSelected = -1;
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        if (markerArrayList != null) {
            markerArrayList.clear();
        }
        arsGetTowLocationsResponse = null;

        if(providerListItems != null)
            providerListItems.clear();

        if(latLngArrayList != null) {
            latLngArrayList.clear();
            builder = null;
        }

        if (mProviderInfoListView != null && mProviderInfoListView.getProviderAdapter().getmSelectedPosition() != -1) {
            llSelectedProviderInfo.setVisibility(View.GONE);
            selectedMarker = null;
            selectedProviderListItem = null;
            mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
            mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
            mProviderInfoListView.setVisibility(View.GONE);
        }
        // Loads the emptied list into the view, so old rows disappear even when nothing was
        // selected.
        mProviderInfoListView.inflateList(providerListItems);
        if(vehicle_contact_card.getVisibility()==View.VISIBLE){
            vehicle_contact_card.setVisibility(View.GONE);
        }
        destination_location_text.setVisibility(View.GONE);
    }

    /**
     * DrawPathAsyncTask fetches driving directions in the background and posts the parsed document
     * to this handler. The handler adds the route points to the field builder, which must be
     * non-null, or the outer catch skips the route.
     */
    protected void drawRoute(final LatLng source, final LatLng destination) {

        Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                try {
                    Document doc = (Document) msg.obj;
                    GMapV2Direction md = new GMapV2Direction();
                    ArrayList<LatLng> directionPoints = md.getDirection(doc);

                    PolylineOptions rectLine = new PolylineOptions().width(15).color(
                            getResources().getColor(R.color.google_map_path_color)).geodesic(true);

                    for (int i = 0; i < directionPoints.size(); i++) {
                        rectLine.add(directionPoints.get(i));
                        builder.include(directionPoints.get(i));
                    }

                    // The camera fits only the source and destination, with padding of 10% of the
                    // screen height. For example, a 2000 px tall screen gives 200 px.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(source);
                    builder.include(destination);

                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    mGoogleMap.setPadding(5, 600, 5, 50);
                    int padding1 = (int) (height * 0.10); // offset from edges of the map 10% of screen

                    try {
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                builder.build(), width, height, padding1));

                        // Only one route is kept on the map. The previous polyline is removed just
                        // before the new one is added.
                        if (polyline != null) {
                            polyline.remove();
                        }
                        polyline = mConsumerMapFragment.getGoogleMap().addPolyline(rectLine);

                    } catch (Exception ex) {
                        ConsumerApplication.getInstance().trackException(ex);
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ConsumerApplication.getInstance().trackException(ex);
                    ex.printStackTrace();
                }

            }
        };
        new DrawPathAsyncTask(handler, source, destination, "driving", getString(R.string.google_maps_api_key)).execute();
    }

    public void toggleRequestButton() {
        // The request button is enabled only when both the contact and vehicle flags are set.
        // Otherwise it is greyed out.
        if (!Utils.contactSet || !Utils.vehicleSet) {
            requestServiceButton.setEnabled(false);
            requestServiceButton.setBackground(getResources().getDrawable(R.drawable.button_border_grey));
            requestServiceButton.setTextColor(getResources().getColor(R.color.text_color_new));

        } else {
            requestServiceButton.setEnabled(true);
            requestServiceButton.setBackground(getResources().getDrawable(R.drawable.card_view_border_loginbtn));
            requestServiceButton.setTextColor(getResources().getColor(R.color.primary));

        }
    }

    public void makeListRatingCall(String name , String address, final ARSDealerLocation dealerLocation) {
        // Looks up the dealer by its name and address joined together, using the Places find-place
        // endpoint.
        String url = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json?input="+Uri.encode(name+address)+"&inputtype=textquery&fields=formatted_address,name,rating,opening_hours,types,id,place_id&key="+String.format(getString(R.string.google_maps_api_key));
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray candidates = null;
                        try {
                            candidates = response.getJSONArray("candidates");
                            if(candidates != null && candidates.length() != 0) {
                                // Only the first candidate is used. Its place id and rating,
                                // formatted to one decimal (for example "4.27" becomes "4.3"), are
                                // written into the dealer object in the stored response. The list
                                // is then rebuilt to show them, and request errors are ignored.
                                JSONObject candidate = candidates.getJSONObject(0);
                                if(candidate.has("place_id")) {
                                    String placeId = candidate.getString("place_id");
                                    dealerLocation.setPlace_id(placeId);
                                }
                                if(candidate.has("rating")) {
                                    String rating = candidate.getString("rating");
                                    dealerLocation.setRating(String.format(Locale.US, "%.1f", Float.parseFloat(rating)));
                                }
                                setNearbyTowLocationsList();
                            }

                        } catch (JSONException e) {
                            ConsumerApplication.getInstance().trackException(e);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        getRequestQueue().add(jsonObjReq);
    }

    private RequestQueue getRequestQueue() {
        // Creates the Volley queue once and shares it across the rating, details and distance
        // calls.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue, so pending requests are not dispatched after the activity is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    public void makeListWebSiteCall(final String placeId) {
        // Fetches the phone, website and opening hours for a place id and fills the card rows.
        String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid="+placeId+"&fields=name,rating,formatted_phone_number,website,opening_hours&key="+getString(R.string.google_maps_api_key);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The website row starts hidden with an empty address, so a response
                            // without a website leaves nothing to open.
                            mWebsiteAddress = "";
                            websiteLayout.setVisibility(View.GONE);
                            JSONObject result =  response.getJSONObject("result");
                            // A result without a phone number hides the phone row.
                            String phoneNumber = response.getJSONObject("result").optString("formatted_phone_number");
                            if(phoneNumber != null && !phoneNumber.isEmpty()){
                                llDealerPhoneNumber.setVisibility(View.VISIBLE);
                                tvDealerPhoneNumber.setText(phoneNumber);
                            } else {
                                llDealerPhoneNumber.setVisibility(View.GONE);
                            }
                            llDealerOpenHours.setVisibility(View.GONE);
                            try {
                                // Shows the weekday_text line that contains today's English
                                // weekday name, for example "Monday: 9:00 AM – 5:00 PM". If
                                // opening hours are missing, the inner catch leaves the row
                                // hidden.
                                JSONObject temp = result.getJSONObject("opening_hours");
                                if(temp != null) {
                                    JSONArray arr = temp.getJSONArray("weekday_text");
                                    llDealerOpenHours.setVisibility(View.GONE);
                                    for (int i = 0; i < arr.length(); i++) {
                                        DateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String d = sdf.format(System.currentTimeMillis());
                                        String openDay =  arr.getString(i);
                                        if(openDay.contains(d)) {
                                            llDealerOpenHours.setVisibility(View.VISIBLE);
                                            tvDealerOpenHours.setText(openDay);
                                        }
                                    }


                                }
                            } catch (JSONException e) {

                            }
                            // The website is read last because getString throws when it is absent.
                            // Putting it last lets the phone and hours rows already be set before
                            // that happens.
                            mWebsiteAddress = response.getJSONObject("result").getString("website");
                            if(mWebsiteAddress != null && !mWebsiteAddress.isEmpty())
                                websiteLayout.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            ConsumerApplication.getInstance().trackException(e);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        getRequestQueue().add(jsonObjReq);
    }

    public void makeDistanceCalculation(String curentAddrss , String destinationAddress) {
        // Asks the distance-matrix service for the road distance in imperial units between the two
        // geocoded address strings. The URL is logged before the key is appended.
        String url = "https://maps.googleapis.com/maps/api/distancematrix/json?units=imperial&origins="+Uri.encode(curentAddrss)+"&destinations="+Uri.encode(destinationAddress);
        Log.i("Diatance1 :",url);
        url = url+"&key="+getString(R.string.google_maps_api_key);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray rows = response.getJSONArray("rows");
                            JSONObject elements = rows.getJSONObject(0);
                            JSONArray jsonArray = elements.getJSONArray("elements");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            JSONObject distance = jsonObject.getJSONObject("distance");
                            JSONObject duration = jsonObject.getJSONObject("duration");

                            String dist = distance.getString("text");
                            // Feet are converted to miles: for example, "850 ft" gives about 0.161
                            // mi. Miles text such as "1,204 mi" becomes "1204". showDetails then
                            // recomputes the card.
                            if(dist.contains("ft")){
                                //Converting feet to miles
                                Double newDist = Double.valueOf((dist.split("\\s")[0]));
                                mNewTotalDistance = String.valueOf(newDist * 0.00018939).replace(",", "");
                            }else {
                                mNewTotalDistance = dist.split("\\s")[0].replace(",","");
                            }
                            showDetails();
                            Log.i("Diatance :",distance.getString("text"));
                            Log.i("Time :",duration.getString("text"));

                        } catch (JSONException e) {
                            ConsumerApplication.getInstance().trackException(e);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error the road distance is cleared, so callers fall back to the straight-line
                // figure.
                mNewTotalDistance = null;
            }
        });

        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Fills the card for the typed place. placeTow and selectedMarker must be non-null, because
     * both are read without checks.
     */
    public void showDetails(){

        Location userLocation = new Location("");
        userLocation.setLatitude(disablementLocationLatLng.latitude / 1E6);
        userLocation.setLongitude(disablementLocationLatLng.longitude / 1E6);

        int Radius = 6371;//radius of earth in Km
        double lat1 = disablementLocationLatLng.latitude;
        double lat2 = placeTow.getLatLng().latitude;
        double lon1 = disablementLocationLatLng.longitude;
        double lon2 = placeTow.getLatLng().longitude;

        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        float valueResult = (float) (Radius * c * 1000);//it is in metres
        double distanceInMiles ;
        // The road distance from the distance-matrix call wins when it has arrived. Otherwise the
        // straight-line distance is used, for example 10,000 m × 0.000621371 ≈ 6.21 mi.
        if(mNewTotalDistance != null && !mNewTotalDistance.isEmpty()){
            setTotalTowCost(mNewTotalDistance);//it is in miles
            distanceInMiles = Double.valueOf(mNewTotalDistance);
        } else {
            distanceInMiles = (valueResult * 0.000621371); //metres converted to miles
            setTotalTowCost(String.valueOf(distanceInMiles));
        }

        llSelectedProviderInfo.setVisibility(View.VISIBLE);
        tvDealerAddress.setText(placeTow.getAddress().toString());
        tvDealerName.setText(placeTow.getName().toString());
        // The display distance comes from the standard tow miles format resource applied to the
        // miles value.
        tvTotalDistance.setText(String.format(getString(R.string.standard_tow_miles_string), distanceInMiles));

        locPhoneNumber = Utils.getFormatPhoneNumber(placeTow.getPhoneNumber());
        if(locPhoneNumber != null && !locPhoneNumber.isEmpty()) {
            llDealerPhoneNumber.setVisibility(View.VISIBLE);
            tvDealerPhoneNumber.setText(locPhoneNumber);
        } else {
            llDealerPhoneNumber.setVisibility(View.GONE);
        }

        // Same price rule as updateProviderInfo: costs are shown only with the show-price
        // preference and no login.
        if(AppPreferenceHelper.getShowTowPrice(this) && !AppPreferenceHelper.getIsLoggedIn(TowServiceActivity.this)) {
            tvTotalCost.setText(mComputedCost);
            tvTotalCost_service.setText(mTotalTowCost);
            tvTotalCost_service.setVisibility(View.VISIBLE);
            tvTotalCost_serviceTypeLayout.setText(mComputedCost);
            totalCostServiceText.setText(mTotalTowCost);
            totalCostLayout.setVisibility(View.VISIBLE);
        }else{
            tvTotalCost_service.setText("");
            tvTotalCost.setText("");
            tvTotalCost_serviceTypeLayout.setText("");
            totalCostServiceText.setText("");
            totalCostLayout.setVisibility(View.GONE);
        }

        // Builds the destination object that the continue button sends when the typed place is
        // chosen.
        dealerLocationManual = new ARSDealerLocation();
        dealerLocationManual.setLatitude(placeTow.getLatLng().latitude);
        dealerLocationManual.setLongitude(placeTow.getLatLng().longitude);
        dealerLocationManual.setAddress(placeTow.getAddress().toString());
        dealerLocationManual.setName(placeTow.getName().toString());

        // This benefit override checks a different pair of app-id resources from the one in
        // setTotalTowCost. Extra miles are priced from the stored rate, or the cost row is hidden
        // within the included miles.
        if(("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) && !AppPreferenceHelper.getContinueAsGuest(this)){
            if(AppPreferenceHelper.getIncludedMiles(this) != null && AppPreferenceHelper.getTowCost(this) != null && (!AppPreferenceHelper.getIncludedMiles(this).isEmpty() && !AppPreferenceHelper.getIncludedMiles(this).equalsIgnoreCase("N/A"))  && !AppPreferenceHelper.getTowCost(this).isEmpty()) {
                mIncludedMiles = Double.parseDouble(AppPreferenceHelper.getIncludedMiles(this));
                mCostPerMile = Double.parseDouble(AppPreferenceHelper.getTowCost(this));
                if (distanceInMiles > mIncludedMiles) {
                    AppPreferenceHelper.setTotalTowDistance(this, String.valueOf(distanceInMiles));
                    AppPreferenceHelper.setVZWHasBenefit(this, true);
                    mExtraTowDistance = distanceInMiles - mIncludedMiles;
                    mComputedCost = String.format("$%.02f", (mCostPerMile * mExtraTowDistance));
                    AppPreferenceHelper.setExtraTowDistance(TowServiceActivity.this, String.valueOf(mExtraTowDistance));
                    tvTotalCost.setText(mComputedCost);
                    tvTotalCost_serviceTypeLayout.setText(mComputedCost);
                    tvTotalCost_service.setText(getTotalTowCost());
                    totalCostServiceText.setText(String.format("Covered Benefits in Miles: %.02f mi", Float.parseFloat(AppPreferenceHelper.getIncludedMiles(TowServiceActivity.this))));
                    totalCostLayout.setVisibility(View.VISIBLE);
                } else {
                    mExtraTowDistance = 0;
                    AppPreferenceHelper.setVZWHasBenefit(this, false);
                    tvTotalCost.setText("");
                    tvTotalCost_serviceTypeLayout.setText("");
                    tvTotalCost_service.setText("");
                    totalCostServiceText.setText("");
                    mComputedCost = " ";
                    totalCostLayout.setVisibility(View.GONE);
                }
            }
        }

        // The marker title shows the formatted distance, and the route is redrawn to the marker's
        // position.
        selectedMarker.setTitle(tvTotalDistance.getText().toString());
        selectedMarker.showInfoWindow();
        drawRoute(disablementLocationLatLng, selectedMarker.getPosition());
        hideKeyboard();
        if(!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
            listButton.setVisibility(View.VISIBLE);
    }


    /**
     * The dialog is created and shown once. progressDialog is never cleared, so later calls show
     * nothing even after dismissDialog.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait while we retrieving nearby providers.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Blocks continue when the destination is over the covered miles. OK clears the destination
     * and, when a marker was selected, searches for dealers again.
     */
    private void displayOverMileAlert() {
        AlertDialog.Builder alertButton = new AlertDialog.Builder(this);
        alertButton.setTitle("You're over your mile limit");
        alertButton.setMessage("Your destination can't go over " + AppPreferenceHelper.getAmcCoveredMiles(this) + " miles. " + "Choose a recommended option or call a customer service").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        destinationListInput.getText().clear();
                        destination_location_text.setVisibility(View.GONE);
                        destinationInput.getText().clear();
                        ivdestinationClearList.setVisibility(View.GONE);
                        if (selectedMarker != null) {
                            destinationIcon.setImageResource(R.drawable.ic_new_pin);
                            if (markerSelected != -1 && markerArrayList != null && markerArrayList.size() > 0) {

                                markerArrayList.get(markerSelected).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_new_pin));
                                selectedMarker = null;
                            }

                            if (placeTow != null)
                                placeTow = null;
                            llSelectedProviderInfo.setVisibility(View.GONE);
                            markerSelected = -1;
                            if (currentMarker != null) {
                                currentMarker.remove();
                                currentMarker = null;
                            }
                            mProviderInfoListView.getProviderAdapter().setmSelectedPosition(markerSelected);
                            mProviderInfoListView.getProviderAdapter().notifyDataSetChanged();
                            if (polyline != null) {
                                polyline.remove();
                            }
                            initNearbyTowLocations();
                        }
                    }
                }).setNegativeButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(getApplicationContext()).replaceAll("[^\\d.]", "")));
                // The dial intent starts from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
        AlertDialog alert = alertButton.create();
        if (!alert.isShowing())
            alert.show();
    }
}
