/*
 * Sits between the screens and the roadside SDK. The forwarding methods hand each request and
 * listener to the SDK and return at once; results arrive later on the listener. Nothing is kept
 * from those results automatically: a screen that wants a cost, tow location or benefits kept must
 * call the matching setter, and later screens read it back through the getters.
 * ConsumerApplication keeps one instance, so this state lasts as long as the process and is shared
 * by every screen until it is replaced. initialize hands the SDK its environment and credentials;
 * the forwarding calls add none of their own.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Context;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetBenefitsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetProvidersRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetServiceRequestInfo;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSServiceCostRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSTowLocationsRequest;
import com.syvadex.ars.roadsideservices.models.response.ARSGetBenefitsResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetTowLocationsResponse;
import com.syvadex.arsconsumer.missing_models.ARSPersonalInfo;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

/**
 * The app's side of the roadside SDK. It forwards the SDK calls the screens make to the shared
 * instance from RoadsideSDKFactory (the one GetProviderPollingService also uses), and holds the
 * state of the request being put together: selected service, location details, cost, tow
 * destination, benefits, payment and driver.
 */
public class ARSSDKServiceRequest {

    /**
     * True when the tow cost is charged by the mile beyond the covered distance.
     */
    public static boolean isMileBased;

    /**
     * Kept from construction and used to read the stored CSR number. ConsumerApplication passes
     * itself here, so the context lives as long as the process.
     */
    private final Context mContext;
    private Activity mActivityContext;
    /**
     * Starts at 0, which is none of the codes listed on the getter, so it matches no service until
     * the setter runs.
     */
    private int mSelectedServiceTypeId;
    /**
     * A flag kept apart from mLocationDetails. Setting the text does not set the flag, so callers
     * need both setters.
     */
    private boolean mIsLocationDetailsSet;
    private String mLocationDetails;
    private ARSGetServiceCostResponse mServiceCost;
    private ARSDealerLocation mTowLocation;
    /**
     * Kept as the string it was given; nothing here parses it as a number.
     */
    private String mTowCost;
    private ARSGetBenefitsResponse mBenefitsInfoModel;
    private boolean mIsPaymentDue;
    private ARSPersonalInfo mARSDriverSelected;

    public ARSSDKServiceRequest(Context context) {
        mContext = context;
    }

    /**
     * Fetched from the factory on every call rather than cached here, so each call goes to
     * whatever V1 instance the factory returns at that moment.
     */
    private RoadsideSDK getSDK() {
        return RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);
    }

    /**
     * The environment is the one chosen in the app's settings ("QA" unless another was chosen);
     * "QA" is the SDK's QA1. The client id and secret come from the app's resources.
     */
    public void initialize(Context context, SDKListener<String> listener) {
        String environment = AppPreferenceHelper.getBuildEnvironment(context);
        RoadsideSDK.SupportedEnvironments supportedEnvironment;
        // The literal is the receiver and case is ignored, so "sandbox" picks SANDBOX. A null or
        // unknown setting, including "QA", falls through to QA1.
        if ("QA2".equalsIgnoreCase(environment)) {
            supportedEnvironment = RoadsideSDK.SupportedEnvironments.QA2;
        } else if ("SANDBOX".equalsIgnoreCase(environment)) {
            supportedEnvironment = RoadsideSDK.SupportedEnvironments.SANDBOX;
        } else if ("PD".equalsIgnoreCase(environment)) {
            supportedEnvironment = RoadsideSDK.SupportedEnvironments.PD;
        } else {
            supportedEnvironment = RoadsideSDK.SupportedEnvironments.QA1;
        }
        // The secret is passed before the id. Both are read from string resources each time
        // initialize runs.
        getSDK().initialize(context, supportedEnvironment, context.getString(R.string.roadside_client_secret),
                context.getString(R.string.roadside_client_id), listener);
    }

    public void setActivityContext(Activity activity) {
        mActivityContext = activity;
    }

    /**
     * Read from preferences on each call, so it reflects the value stored there last, not one
     * cached here.
     */
    public String getCsrContactNumber() {
        return AppPreferenceHelper.getCSRContactNumber(mContext);
    }

    public boolean isLocationDetailsSet() {
        return mIsLocationDetailsSet;
    }

    public void setIfLocationDetailsSet(boolean isLocationDetailsSet) {
        mIsLocationDetailsSet = isLocationDetailsSet;
    }

    public String getLocationDetails() {
        return mLocationDetails;
    }

    public void setLocationDetails(String locationDetails) {
        mLocationDetails = locationDetails;
    }

    /**
     * Only forwards the call. The result is not kept, so the listener must call setServiceCost for
     * later screens to see it.
     */
    public void getServiceCost(ARSServiceCostRequest request, SDKListener<ARSGetServiceCostResponse> listener) {
        getSDK().getServiceCost(request, listener);
    }

    public ARSGetServiceCostResponse getServiceCost() {
        return mServiceCost;
    }

    public void setServiceCost(ARSGetServiceCostResponse serviceCost) {
        mServiceCost = serviceCost;
    }

    /**
     * Works like the cost call: the chosen location must be kept with setTowLocation.
     */
    public void getTowLocations(ARSTowLocationsRequest request, SDKListener<ARSGetTowLocationsResponse> listener) {
        getSDK().getTowLocations(request, listener);
    }

    public ARSDealerLocation getTowLocation() {
        return mTowLocation;
    }

    public void setTowLocation(ARSDealerLocation towLocation) {
        mTowLocation = towLocation;
    }

    public String getTowCost() {
        return mTowCost;
    }

    public void setTowCost(String towCost) {
        mTowCost = towCost;
    }

    /**
     * 1 fuel, 2 tire, 3 tow, 4 jump start, 6 lockout.
     */
    public int getSelectedServiceTypeId() {
        return mSelectedServiceTypeId;
    }

    public void setSelectedServiceTypeId(int selectedServiceTypeId) {
        mSelectedServiceTypeId = selectedServiceTypeId;
    }

    public ARSGetBenefitsResponse getBenefitsInfoModel() {
        return mBenefitsInfoModel;
    }

    public void setBenefitsInfoModel(ARSGetBenefitsResponse benefitsInfoModel) {
        mBenefitsInfoModel = benefitsInfoModel;
    }

    /**
     * The reply reaches only the listener; setBenefitsInfoModel is what keeps it.
     */
    public void getBenefits(ARSGetBenefitsRequest request, SDKListener<ARSGetBenefitsResponse> listener) {
        getSDK().getBenefits(request, listener);
    }

    public void getVehicleMake(ARSGetVehicleMakesRequest request, SDKListener<String[]> listener) {
        getSDK().getVehicleMake(request, listener);
    }

    public void getVehicleModel(ARSGetVehicleModelsRequest request, SDKListener<String[]> listener) {
        getSDK().getVehicleModel(request, listener);
    }

    /**
     * Cancelling clears none of the state held here; the fields keep their values until they are
     * set again.
     */
    public void cancelServiceRequest(ARSCancelServiceRequest request, SDKListener<String> listener) {
        getSDK().cancelServiceRequest(request, listener);
    }

    public void getProviders(ARSGetProvidersRequest request, SDKListener<ARSGetProviderListResponse> listener) {
        getSDK().getProviders(request, listener);
    }

    public void getServiceRequestInfo(ARSGetServiceRequestInfo request, SDKListener<ARSGetServiceRequestInfoResponse> listener) {
        getSDK().getServiceRequestInfo(request, listener);
    }

    public boolean isPaymentDue() {
        return mIsPaymentDue;
    }

    public void setIsPaymentDue(boolean isPaymentDue) {
        mIsPaymentDue = isPaymentDue;
    }

    public ARSPersonalInfo getARSDriverSelected() {
        return mARSDriverSelected;
    }

    /**
     * Another driver typed in by hand. Like a driver picked from the list, the e-mail goes into
     * consumerId.
     */
    public void setARSDriverSelected(String firstName, String lastName, String contactNumber, String email) {
        // Builds a new object on each call, so anything still holding the previous driver is left
        // unchanged.
        ARSPersonalInfo driver = new ARSPersonalInfo();
        driver.setFirstName(firstName);
        driver.setLastName(lastName);
        driver.setContactNumber(contactNumber);
        driver.setConsumerId(email);
        mARSDriverSelected = driver;
    }

    /**
     * Stores the given object itself, so later changes to it show here; null clears the selection.
     */
    public void setARSDriverSelected(ARSPersonalInfo driver) {
        mARSDriverSelected = driver;
    }
}
