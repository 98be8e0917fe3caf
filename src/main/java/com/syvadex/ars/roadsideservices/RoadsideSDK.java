/*
 * Declares the public contract of a roadside-assistance SDK for Android. It covers setup through
 * initialize, sessions and access tokens, and creating service requests for several service types.
 * It also covers lookups such as ETA, providers, tow locations, service area, cost, benefits and
 * vehicle makes and models, plus card validation, cancellation and feedback. Every member except
 * friendsAndFamilyURL returns void and takes an SDKListener typed to its result, through which the
 * outcome comes back as onSuccess or onError. RoadsideSDKFactory hands out the implementation.
 */
package com.syvadex.ars.roadsideservices;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSGetETAModel;
import com.syvadex.ars.roadsideservices.models.ARSSessionModel;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardBundleRequest;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCreditCardRequest;
import com.syvadex.ars.roadsideservices.models.creditcard.response.ARSCCardBundleResponse;
import com.syvadex.ars.roadsideservices.models.creditcard.response.ARSCreditCardResponse;
import com.syvadex.ars.roadsideservices.models.request.ARSCancelServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateFeedbackRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionNewRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetBenefitsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetProvidersRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetServiceAreaValidationRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetServiceRequestInfo;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSServiceCostRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSTowLocationsRequest;
import com.syvadex.ars.roadsideservices.models.response.ARSCreateServiceRequestResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetAccessTokenResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetBenefitsResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetETAResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceAreaValidationResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetTowLocationsResponse;

public interface RoadsideSDK {

    /**
     * The only member that returns its value directly instead of through a listener; the String
     * comes from a partner code, a service request id and a status token.
     */
    String friendsAndFamilyURL(String partnerCode, String serviceRequestId, String statusToken);

    /**
     * Target back end chosen when calling initialize; the constant names are used as they stand.
     */
    enum SupportedEnvironments {
        QA1,
        QA2,
        SANDBOX,
        PD
    }

    /**
     * Read by RoadsideSDKFactory.getSDKVersion; V1 is the only constant.
     */
    enum SDKVersion {
        V1
    }

    /**
     * The session id travels as its own argument, outside the bundle request.
     */
    void validateCCardBundle(@NonNull ARSCCardBundleRequest arsCCardBundleRequest, @NonNull String sessionId,
                             @NonNull SDKListener<ARSCCardBundleResponse> respond);

    /**
     * The post URL, card-token URL and Basic credential are passed alongside the card request
     * rather than inside it.
     */
    void validateCCard(@NonNull ARSCreditCardRequest arsCreditCardRequest, @NonNull String url,
                       @NonNull String cCardTokenUrl, @NonNull String basicOauth, @NonNull SDKListener<ARSCreditCardResponse> respond);

    /**
     * Success carries a plain String rather than a response model, as with createFeedback and
     * initialize.
     */
    void cancelServiceRequest(@NonNull ARSCancelServiceRequest cancelServiceRequest, @NonNull SDKListener<String> respond);

    void getBenefits(@NonNull ARSGetBenefitsRequest getBenefitsRequest, @NonNull SDKListener<ARSGetBenefitsResponse> respond);

    /**
     * The battery, tire, tow, lockout and gas methods all take ARSCreateServiceRequest and yield
     * ARSCreateServiceRequestResponse, so in this interface the service type is told apart only by
     * which method is called.
     */
    void createBatteryServiceRequest(@NonNull ARSCreateServiceRequest createSvcRequest, @NonNull SDKListener<ARSCreateServiceRequestResponse> respond);

    void createFeedback(@NonNull ARSCreateFeedbackRequest arsCreateFeedbackRequest, @NonNull SDKListener<String> respond);

    /**
     * Argument order is clientSecret then clientId, matching initialize but the reverse of
     * refreshSession; all are Strings, so a swap compiles without warning.
     */
    void getAccessToken(@NonNull String clientSecret, @NonNull String clientId, @NonNull SDKListener<ARSGetAccessTokenResponse> respond);

    void getProviders(@NonNull ARSGetProvidersRequest arsGetProvidersRequest, @NonNull SDKListener<ARSGetProviderListResponse> respond);

    /**
     * Takes ARSGetETAModel, whose coordinates Utils.validateETAinput rejects when either is
     * exactly 0.
     */
    void getETA(@NonNull ARSGetETAModel arsGetETAModel, @NonNull SDKListener<ARSGetETAResponse> respond);

    void createTireServiceRequest(@NonNull ARSCreateServiceRequest arsCreateServiceRequest, @NonNull SDKListener<ARSCreateServiceRequestResponse> respond);

    void getServiceAreaValidation(@NonNull ARSGetServiceAreaValidationRequest getServiceAreaValidationReq, @NonNull SDKListener<ARSGetServiceAreaValidationResponse> respond);

    void getTowLocations(@NonNull ARSTowLocationsRequest arsTowLocationsRequest, @NonNull SDKListener<ARSGetTowLocationsResponse> respond);

    void getServiceRequestInfo(@NonNull ARSGetServiceRequestInfo sdkGetServiceRequestInfo, @NonNull SDKListener<ARSGetServiceRequestInfoResponse> respond);

    void createTowServiceRequest(@NonNull ARSCreateServiceRequest arsCreateServiceRequest, @NonNull SDKListener<ARSCreateServiceRequestResponse> respond);

    void getServiceCost(@NonNull ARSServiceCostRequest arsServiceCostRequest, @NonNull SDKListener<ARSGetServiceCostResponse> respond);

    void createLockoutServiceRequest(@NonNull ARSCreateServiceRequest createSvcRequest, @NonNull SDKListener<ARSCreateServiceRequestResponse> respond);

    /**
     * createSession and createNewSession take different request types but both yield
     * ARSSessionModel, as refreshSession does.
     */
    void createSession(@NonNull ARSCreateSessionRequest arsCreateSessionRequest, @NonNull SDKListener<ARSSessionModel> respond);

    void createNewSession(@NonNull ARSCreateSessionNewRequest arsCreateSessionRequest, @NonNull SDKListener<ARSSessionModel> respond);

    /**
     * Makes and models come back as bare String arrays, not model objects.
     */
    void getVehicleMake(@NonNull ARSGetVehicleMakesRequest arsGetVehicleMakesRequest, @NonNull SDKListener<String[]> respond);

    void getVehicleModel(@NonNull ARSGetVehicleModelsRequest arsGetVehicleModelsRequest, @NonNull SDKListener<String[]> respond);

    void createGasServiceRequest(@NonNull ARSCreateServiceRequest arsCreateServiceRequest, @NonNull SDKListener<ARSCreateServiceRequestResponse> respond);

    /**
     * The session id and client credentials are passed in directly here, unlike createSession,
     * which takes a request model.
     */
    void refreshSession(@NonNull String sessionId, @NonNull String clientId, @NonNull String clientSecret, @NonNull SDKListener<ARSSessionModel> respond);

    /**
     * Context, environment and client credentials are supplied here, and success reports a String.
     */
    void initialize(@NonNull Context context, @NonNull SupportedEnvironments environment, @NonNull String clientSecret,
                    @NonNull String clientId, @NonNull SDKListener<String> callback);

}
