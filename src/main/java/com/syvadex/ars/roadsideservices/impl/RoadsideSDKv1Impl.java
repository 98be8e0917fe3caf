/*
 * Implements the roadside SDK as a single shared instance that turns each API call into a Volley
 * HTTP request and reports the outcome through an SDKListener. initialize reads a bundled
 * environment config, puts the chosen environment's base URL in front of each endpoint path for
 * the four known environments, and fills a static key-to-URL table that the calls read through
 * getConfigValue. Most public calls first store their listener, and often their request model, in
 * fields, then check readiness and validation before queuing a request. The shared success and
 * error listener fields read those fields back when Volley answers. Error listeners turn a 401
 * into regenerateToken, which fetches a new client-credentials token and replays the stored
 * request, and for many calls they replay 429, 500 and 503 after a delay from one shared retry
 * budget.
 */
package com.syvadex.ars.roadsideservices.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.Utils;
import com.syvadex.ars.roadsideservices.models.ARSAccessTokenError;
import com.syvadex.ars.roadsideservices.models.ARSAuthError;
import com.syvadex.ars.roadsideservices.models.ARSEnvironmentConfigResponse;
import com.syvadex.ars.roadsideservices.models.ARSError;
import com.syvadex.ars.roadsideservices.models.ARSGetETAModel;
import com.syvadex.ars.roadsideservices.models.ARSNetworkError;
import com.syvadex.ars.roadsideservices.models.ARSOpenAPIError;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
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
import com.syvadex.ars.roadsideservices.network.AccessTokenRequest;
import com.syvadex.ars.roadsideservices.network.CCardTokenRequest;
import com.syvadex.ars.roadsideservices.network.CustomJsonObjectRequest;
import com.syvadex.ars.roadsideservices.network.CustomStringRequest;
import com.syvadex.ars.roadsideservices.utils.ARSResqueLogger;
import com.syvadex.ars.roadsideservices.utils.Constants;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole process through getSDKVersion. The constructor takes no arguments,
 * so initialize or the setters must supply the context, environment and credentials before any
 * network call. Public methods, Volley listener fields and private replay helpers all read and
 * write the same instance fields, so what a response does depends on which call of its type ran
 * last.
 */
public class RoadsideSDKv1Impl implements RoadsideSDK {
    /**
     * Endpoint table filled by setConfig. Each key, such as GET_MAKE or CREATE_SESSION, maps to
     * the URL read from the bundled config after initialize has put the base URL in front. Being
     * static, it is shared by every instance and keeps its entries when initialize runs again,
     * which overwrites equal keys.
     */
    private static HashMap<String, String> mConfigMap = new HashMap<String, String>();
    /**
     * Base URL of the chosen environment. Only initialize sets it, for QA1, QA2, SANDBOX and PD;
     * it stays null before that or for any other environment value.
     */
    private String mBaseUrl;
    /**
     * Each listener field below holds the callback of the latest call of one type. Volley delivers
     * every response to a shared listener field of this class, which looks up the matching
     * callback here. A second call of the same type made before the first is answered therefore
     * has both results delivered to the second caller.
     */
    private SDKListener<ARSGetAccessTokenResponse> mGetAccessTokenCallback;
    private SDKListener<ARSCreditCardResponse> mValidateCreditCardCallback;
    private SDKListener<ARSCCardBundleResponse> mValidateCCardBundleCallback;
    private SDKListener<ARSSessionModel> mCreateSessionCallback;
    /**
     * The single instance handed out by getSDKVersion, created on its first call.
     */
    private static RoadsideSDKv1Impl mRoadsideSDKv1Impl;
    private SDKListener<ARSGetProviderListResponse> mGetProviderResponseCallback;
    /**
     * Receives makes as a String array; getVehicleMakeResponse builds it by editing the response
     * text, not by parsing JSON.
     */
    private SDKListener<String[]> mGetMakeCallback;
    private SDKListener<String[]> mGetModelCallback;
    private SDKListener<ARSGetServiceCostResponse> mGetServiceCostCallback;
    private SDKListener<ARSGetBenefitsResponse> mGetBenefitsCallback;
    private SDKListener<ARSGetServiceAreaValidationResponse> mGetServiceAreaValidationCallback;
    private SDKListener<ARSCreateServiceRequestResponse> mCreateServiceRequestResponseCallback;
    private SDKListener<ARSGetTowLocationsResponse> mTowLocationsCallback;
    private SDKListener<ARSGetServiceRequestInfoResponse> mGetServiceRequestInfoCallback;
    private SDKListener<ARSGetETAResponse> mGetETACallback;
    /**
     * Callback of the latest getCCardToken call. In validateCCard it is the inner listener that
     * goes on to send the card request once the token arrives.
     */
    private SDKListener<String> mCCardTokenCallback;
    /**
     * Replays left for responses with 429, 500 or 503, shared by all retrying calls. Each such
     * error decrements it and replays after four seconds; at zero the error is reported and the
     * count goes back to 4, as most success listeners also do. Traced from 4: failures take it to
     * 3, 2, 1 and 0 with a replay each, so the fifth failure in a row is reported after five
     * attempts in all.
     */
    private int retryCount = 4;
    /**
     * Delayed replays are posted to the main looper, so each one runs later as its own message
     * instead of inside the error listener that scheduled it.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * The tow, lockout, gas, tire and battery calls set it to 6, 7, 8, 9 or 10 before any check.
     * getCreateServiceRequestErrorResponse reads it to choose which create call to regenerate a
     * token for or replay, so it follows the latest create call.
     */
    private int requestCode;
    private static final String TAG = RoadsideSDKv1Impl.class.getName();
    /**
     * Used to build the Volley queue on the first request and passed to
     * Utils.updatePollingPreferences by the create and cancel success listeners. It has to be set,
     * by initialize or setContext, before the first network call.
     */
    private Context mContext;
    /**
     * Passed with every debug log call. In validateCCardBundle, PD selects a fixed bundle URL. It
     * is null until initialize runs.
     */
    private RoadsideSDK.SupportedEnvironments environment;
    /**
     * Checked by nearly every public call, which otherwise answers with the error read from
     * error_response.json. initialize sets it before reading the config, and setInitialized can
     * set it directly.
     */
    private boolean mIsInitialized = false;
    /**
     * Built lazily from mContext by addNetworkRequest and then reused for all requests.
     */
    private RequestQueue requestQueue;
    /**
     * Client id saved by initialize, read with clientSec by regenerateToken. A 401 replay
     * therefore fetches its token with these credentials, not with whatever was last passed to
     * getAccessToken.
     */
    private String clientId;
    /**
     * Read by the success listeners of benefits, providers, service cost, request info, tow
     * locations and create-service. While it is set, they copy accessToken into their response so
     * the caller learns that the token changed.
     */
    private boolean isTokenRegenerated;
    /** The request type that regenerateToken replayed last. */
    private int replayedRequestType = -1;
    /**
     * Request models from the latest call of each type, stored before validation. regenerateToken
     * writes a new token into them, and the retry lambdas pass them back to the public method. The
     * success listener of each type sets its field to null once the call has succeeded.
     */
    private ARSGetProvidersRequest arsGetProvidersRequest;
    private ARSGetVehicleMakesRequest arsGetVehicleMakesRequest;
    private ARSGetVehicleModelsRequest arsGetVehicleModelsRequest;
    private ARSServiceCostRequest arsServiceCostRequest;
    private ARSGetBenefitsRequest arsGetBenefitsRequest;
    private ARSCreateServiceRequest createTowServiceRequest;
    private ARSCreateServiceRequest createBatteryServiceRequest;
    private ARSCreateServiceRequest createLockoutServiceRequest;
    private ARSCreateServiceRequest createTireServiceRequest;
    private ARSCreateServiceRequest createGasServiceRequest;
    private ARSTowLocationsRequest arsTowLocationsRequest;
    private ARSGetServiceRequestInfo arsGetServiceRequestInfo;
    private ARSCancelServiceRequest arsCancelServiceRequest;
    private ARSCreateFeedbackRequest arsCreateFeedbackRequest;
    /**
     * Client secret saved by initialize, read by regenerateToken together with clientId.
     */
    private String clientSec;
    /**
     * Token from the latest regenerateToken. Success listeners attach it to their response while
     * isTokenRegenerated is set.
     */
    private String accessToken;
    /**
     * Feedback and cancel results carry no data; their success listeners report the fixed string
     * Success.
     */
    private SDKListener<String> mCreateFeedbackCallback;
    private SDKListener<String> mCancelServiceRequestCallback;

    static String getTag() {
        return TAG;
    }

    /**
     * Null until initialize has chosen one of the four known environments.
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Marks the SDK ready without initialize. Calls then pass the readiness check, but the
     * endpoint table holds only what an earlier setConfig put there, and unknown keys give an
     * empty URL prefix.
     */
    public void setInitialized(boolean isInitialized) {
        mIsInitialized = isInitialized;
    }

    /**
     * Supplies the context for the Volley queue when initialize is not used. It has no effect on a
     * queue that already exists.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The version argument is not read. Every caller gets the same instance, created on the first
     * call.
     */
    public static RoadsideSDKv1Impl getSDKVersion(RoadsideSDK.SDKVersion version) {
        if (mRoadsideSDKv1Impl == null) {
            mRoadsideSDKv1Impl = new RoadsideSDKv1Impl();
        }
        return mRoadsideSDKv1Impl;
    }

    /**
     * Copies each name and value pair of the config into the shared map. A repeated name keeps the
     * last value, and a null response leaves the map as it was.
     */
    public void setConfig(ARSEnvironmentConfigResponse response) {
        if (response != null) {
            for (int i = 0; i < response.environmentconfig.length; i++) {
                mConfigMap.put(response.environmentconfig[i].varname, response.environmentconfig[i].varvalue);
            }
        }
    }

    /**
     * Looks up a key in the endpoint table and turns a missing key into an empty string. A call
     * for an unknown endpoint then sends its request to a URL made only of the path and query it
     * appends.
     */
    public String getConfigValue(String configKey) {
        String value = mConfigMap.get(configKey);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Reads the bundled environment config from the class path as UTF-8 text. available() sizes
     * the buffer and a single read fills it. An IOException yields null, and finally closes the
     * stream either way.
     */
    public String loadJSONFromAsset() {
        String json = null;
        InputStream is = null;
        try {
            is = getClass().getClassLoader().getResourceAsStream("res/raw/get_env_config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
        }
        return json;
    }

    /**
     * Reads any file under res/raw the same way as the no-argument overload. The public calls use
     * it to load error_response.json as the error they report when the SDK is not initialized.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        InputStream is = null;
        try {
            is = getClass().getClassLoader().getResourceAsStream("res/raw/" + filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
        }
        return json;
    }

    @Override
    public void initialize(Context context, final RoadsideSDK.SupportedEnvironments supportedEnvironment, String clientSecret, String clientId, SDKListener<String> initListener) {
        mContext = context;
        mIsInitialized = true;
        environment = supportedEnvironment;
        this.clientId = clientId;
        clientSec = clientSecret;
        try {
            // The parsed object is turned back into text so Gson can map it onto
            // ARSEnvironmentConfigResponse.
            final JSONObject obj = new JSONObject(loadJSONFromAsset());
            ARSEnvironmentConfigResponse response = new Gson().fromJson(obj.toString(), ARSEnvironmentConfigResponse.class);
            // Reads entry 0, so the config needs at least one entry.
            ARSResqueLogger.debugLog(TAG + response.environmentconfig[0].varname, supportedEnvironment);
            ARSResqueLogger.debugLog(TAG + response.environmentconfig[0].varvalue, supportedEnvironment);
            // Each branch sets mBaseUrl and puts it in front of every config value. With a value
            // of /x and PD, the stored URL becomes the PD base followed by /x. An environment
            // outside these four leaves the values as they are in the file.
            if (supportedEnvironment == RoadsideSDK.SupportedEnvironments.QA1) {
                mBaseUrl = "https://api-qa.service-platform.example/services/roadside/v1";
                for (int i = 0; i < response.environmentconfig.length; i++) {
                    response.environmentconfig[i].varvalue = mBaseUrl + response.environmentconfig[i].varvalue;
                }
            } else if (supportedEnvironment == RoadsideSDK.SupportedEnvironments.QA2) {
                mBaseUrl = "https://api-dev.service-platform.example/services/roadside/v1";
                for (int i = 0; i < response.environmentconfig.length; i++) {
                    response.environmentconfig[i].varvalue = mBaseUrl + response.environmentconfig[i].varvalue;
                }
            } else if (supportedEnvironment == RoadsideSDK.SupportedEnvironments.SANDBOX) {
                mBaseUrl = "https://api-sandbox.service-platform.example/services/roadside/v1";
                for (int i = 0; i < response.environmentconfig.length; i++) {
                    response.environmentconfig[i].varvalue = mBaseUrl + response.environmentconfig[i].varvalue;
                }
            } else if (supportedEnvironment == RoadsideSDK.SupportedEnvironments.PD) {
                mBaseUrl = "https://api.service-platform.example/services/roadside/v1";
                for (int i = 0; i < response.environmentconfig.length; i++) {
                    response.environmentconfig[i].varvalue = mBaseUrl + response.environmentconfig[i].varvalue;
                }
            }
            // Runs after the prefixing so the table holds complete URLs.
            setConfig(response);
            // The listener hears of success only after the table is filled, so calls made from
            // onSuccess see every endpoint.
            initListener.onSuccess("Success");
        } catch (
                JSONException ex)

        {
            sendGenericRequestError(initListener);
        }

    }

    /**
     * Queues any Volley request with a 60-second timeout and zero Volley retries. Each failure
     * therefore reaches the error listener at once, and the only retries are the delayed replays
     * of the error listeners. The queue is created on first use from mContext.
     */
    public <T> void addNetworkRequest(Request<T> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        requestQueue.add(request);
    }

    /**
     * Code 101 marks a response or error that could not be turned into a result: a parse failure,
     * a missing status or body, a failed credential encoding or a refused token replay.
     */
    public <T> void sendGenericResponseError(SDKListener<T> client) {
        ARSSDKError errorRequest = new ARSSDKError();
        errorRequest.setErrorCode(101);
        errorRequest.setErrorMessage("Server error, please try again");
        client.onError(errorRequest);
    }


    /**
     * Code 100 marks input rejected before sending: a null or invalid model, a failed extra check,
     * or a payload that could not be turned into a request.
     */
    public <T> void sendGenericRequestError(SDKListener<T> client) {
        ARSSDKError errorRequest = new ARSSDKError();
        errorRequest.setErrorCode(100);
        errorRequest.setErrorMessage("Request is not constructed properly, please input all values in request");
        client.onError(errorRequest);
    }

    /**
     * Called first wherever it is used, so a null listener throws before any field is changed.
     */
    private <T> void throwInvalidParameterExceptionIfCallBackInputIsNull(SDKListener<T> clientCallBack) {
        if (clientCallBack == null) {
            throw new InvalidParameterException();
        }
    }

    @Override
    public void getAccessToken(String clientSecret, String clientId, SDKListener<ARSGetAccessTokenResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetAccessTokenCallback = client;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        // Null or empty credentials stop here with code 100, before any request is queued.
        if (clientSecret == null || clientSecret.isEmpty() || clientId == null || clientId.isEmpty()) {
            sendGenericRequestError(client);
            return;
        }
        // This builds an HTTP Basic credential. For example, "abc" and "xyz" give "abc:xyz", which
        // encodes as "YWJjOnh5eg==". NO_WRAP keeps the line break out of the header value.
        String credentials = clientId + ":" + clientSecret;
        String encoded = null;
        String getAccessTokenUrl = null;
        try {
            encoded = Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP);
            // GET_AUTH_TOKEN must be in the endpoint table; a missing key leaves only the query
            // string as the URL.
            getAccessTokenUrl = getConfigValue("GET_AUTH_TOKEN");
        } catch (Exception ex) {
            // Any exception from encoding or the lookup ends the call with code 101.
            sendGenericResponseError(client);
            return;
        }

        if (encoded != null) {
            // AccessTokenRequest receives the client id and encoded credentials and sends a POST
            // with grant_type=client_credentials. Its responses go to the shared token listeners.
            addNetworkRequest(new AccessTokenRequest(Request.Method.POST, clientId, encoded,
                    getAccessTokenUrl + "?grant_type=client_credentials", this.getAccessTokenSuccessfulResponse, getAccessTokenErrorResponse));
        }
    }


    @Override
    public void getVehicleMake(ARSGetVehicleMakesRequest model, SDKListener<String[]> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetMakeCallback = client;
        this.arsGetVehicleMakesRequest = model;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }
        // Ends with code 100 when the year check in Utils rejects the value.
        if (!Utils.validateMakeInput(model.getYear())) {
            sendGenericRequestError(mGetMakeCallback);
            return;
        }
        // Builds the GET_MAKE URL with app id and year in the query; for app id a1 and year 2020
        // the query is ?appId=a1&year=2020.
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, model.getAccessToken(),
                getConfigValue("GET_MAKE") + "?appId=" + model.getAppId() + "&year=" + model.getYear(), this.getVehicleMakeResponse, getMakeErrorResponse);
        addNetworkRequest(request);
    }

    @Override
    public void getVehicleModel(ARSGetVehicleModelsRequest model, SDKListener<String[]> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetModelCallback = client;
        this.arsGetVehicleModelsRequest = model;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }
        if (!Utils.validateModelInput(model.getYear(), model.getMake())) {
            sendGenericRequestError(mGetModelCallback);
            return;
        }
        // The make fills the {make} placeholder of the GET_MODEL URL; a template without that
        // placeholder is left unchanged.
        String getModelUrl = getConfigValue("GET_MODEL").replace("{make}", model.getMake());
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, model.getAccessToken(),
                getModelUrl + "?appId=" + model.getAppId() + "&year=" + model.getYear(), this.getVehicleModelResponse, getModelErrorResponse);
        addNetworkRequest(request);
    }

    @Override
    public void createSession(ARSCreateSessionRequest request, SDKListener<ARSSessionModel> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateSessionCallback = client;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (request == null || !request.validate()) {
            sendGenericRequestError(client);
            return;
        }
        // Gson writes the payload as text and JSONObject parses it back, because the Volley
        // request takes a JSONObject body. A failure in either step or in building the request
        // reports code 100.
        String jsonRequestObject = new Gson().toJson(request.getCreateSessionRequestPayload());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_SESSION"), jsonObject, this.createSessionSuccessfulResponse, getCreateSessionErrorResponse, request.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateSessionCallback);
            return;
        }
    }

    @Override
    public void getProviders(ARSGetProvidersRequest arsGetProvidersRequest, SDKListener<ARSGetProviderListResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetProviderResponseCallback = client;
        this.arsGetProvidersRequest = arsGetProvidersRequest;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (arsGetProvidersRequest == null || !arsGetProvidersRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        String getProviderString = getConfigValue("GET_PROVIDERS").replace("{reqId}", arsGetProvidersRequest.getRequestId());
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.GET, arsGetProvidersRequest.getAccessToken(),
                getProviderString + "/providers?sessionId=" + arsGetProvidersRequest.getSesssionId() + "&consumerId=" + arsGetProvidersRequest.getConsumerId(), this.getProviderSuccessfulResponse, getProvidersErrorResponse);
        addNetworkRequest(stringRequest);
    }

    @Override
    public void getServiceCost(ARSServiceCostRequest serviceCost, SDKListener<ARSGetServiceCostResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetServiceCostCallback = client;
        this.arsServiceCostRequest = serviceCost;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (serviceCost == null || !serviceCost.validate()) {
            sendGenericRequestError(client);
            return;
        }
        String jsonRequestObject = new Gson().toJson(serviceCost.getServiceCostRequestPayload());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("GET_SERVICE_COST") + "?appId=" + serviceCost.getAppId() + "&equipmentClass=" + serviceCost.getEquipmentClassId(), jsonObject, this.getServiceCostSuccessfulResponse, getServiceCostErrorResponse, serviceCost.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mGetServiceCostCallback);
            return;
        }
    }

    @Override
    public void getBenefits(ARSGetBenefitsRequest model, SDKListener<ARSGetBenefitsResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetBenefitsCallback = client;
        this.arsGetBenefitsRequest = model;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }

        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.GET, model.getAccessToken(),
                getConfigValue("GET_BENEFITS") + "?sessionId=" + model.getSessionId() + "&appId=" + model.getAppId(), this.getBenefitsSuccessfulResponse, getBenefitsErrorResponse);
        addNetworkRequest(stringRequest);
    }

    @Override
    public void getServiceAreaValidation(ARSGetServiceAreaValidationRequest serviceAreaValidation, SDKListener<ARSGetServiceAreaValidationResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetServiceAreaValidationCallback = client;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (serviceAreaValidation == null || !serviceAreaValidation.validate()) {
            sendGenericRequestError(client);
            return;
        }
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.GET, serviceAreaValidation.getAccessToken(),
                getConfigValue("GET_SERVICE_AREA_VALIDATION") + "?latitude=" + serviceAreaValidation.getLatitude() + "&longitude=" + serviceAreaValidation.getLongitude() + "&zipCode=" + serviceAreaValidation.getZipCode(), this.getServiceAreaValidationResponse, getServiceAreaValidationErrorResponse);
        addNetworkRequest(stringRequest);
    }

    @Override
    public void createTowServiceRequest(final ARSCreateServiceRequest createProviderTowServiceRequest, SDKListener<ARSCreateServiceRequestResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateServiceRequestResponseCallback = client;
        createTowServiceRequest = createProviderTowServiceRequest;
        // Set before the checks, so it names this call even when validation rejects it.
        requestCode = 6;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (createProviderTowServiceRequest == null || !createProviderTowServiceRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        mCreateServiceRequestResponseCallback = client;
        String jsonRequestObject = new Gson().toJson(createProviderTowServiceRequest.getCreateServiceRequest());
        ARSResqueLogger.debugLog(TAG + "  " + jsonRequestObject, environment);
        // Utils.appId keeps the app id of the latest created service; the cancel success listener
        // clears it.
        Utils.appId = createProviderTowServiceRequest.getCreateServiceRequest().getServiceRequest().getAppId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            ARSResqueLogger.debugLog("createTowRequest ... " + jsonRequestObject.toString(), environment);
            // CREATE_TOW_REQUEST is posted with the model's own token. All create types share one
            // success listener and one error listener.
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_TOW_REQUEST"), jsonObject, this.getCreateServiceRequestSuccessfulResponse, getCreateServiceRequestErrorResponse, createProviderTowServiceRequest.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateServiceRequestResponseCallback);
            return;
        }
    }

    @Override
    public void createBatteryServiceRequest(final ARSCreateServiceRequest createBatteryServiceRequestModel, SDKListener<ARSCreateServiceRequestResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateServiceRequestResponseCallback = client;
        createBatteryServiceRequest = createBatteryServiceRequestModel;
        requestCode = 10;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (createBatteryServiceRequestModel == null || !createBatteryServiceRequestModel.validate()) {
            sendGenericRequestError(client);
            return;
        }
        mCreateServiceRequestResponseCallback = client;
        String jsonRequestObject = new Gson().toJson(createBatteryServiceRequestModel.getCreateServiceRequest());
        ARSResqueLogger.debugLog(TAG + " " + jsonRequestObject, environment);
        Utils.appId = createBatteryServiceRequestModel.getCreateServiceRequest().getServiceRequest().getAppId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_BATTERY_REQUEST"), jsonObject, this.getCreateServiceRequestSuccessfulResponse, getCreateServiceRequestErrorResponse, createBatteryServiceRequestModel.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateServiceRequestResponseCallback);
            return;
        }
    }

    @Override
    public void createLockoutServiceRequest(final ARSCreateServiceRequest createServiceLockoutRequest, SDKListener<ARSCreateServiceRequestResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateServiceRequestResponseCallback = client;
        createLockoutServiceRequest = createServiceLockoutRequest;
        requestCode = 7;
        if (createServiceLockoutRequest == null || !mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (!createServiceLockoutRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        mCreateServiceRequestResponseCallback = client;
        String jsonRequestObject = new Gson().toJson(createServiceLockoutRequest.getCreateServiceRequest());
        Utils.appId = createServiceLockoutRequest.getCreateServiceRequest().getServiceRequest().getAppId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_LOCKOUT_REQUEST"), jsonObject, this.getCreateServiceRequestSuccessfulResponse, getCreateServiceRequestErrorResponse, createServiceLockoutRequest.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateServiceRequestResponseCallback);
            return;
        }
    }

    @Override
    public void createGasServiceRequest(final ARSCreateServiceRequest createServiceGasRequestModel, SDKListener<ARSCreateServiceRequestResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateServiceRequestResponseCallback = client;
        createGasServiceRequest = createServiceGasRequestModel;
        requestCode = 8;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (createServiceGasRequestModel == null || !createServiceGasRequestModel.validate()) {
            sendGenericRequestError(client);
            return;
        }
        mCreateServiceRequestResponseCallback = client;
        String jsonRequestObject = new Gson().toJson(createServiceGasRequestModel.getCreateServiceRequest());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        Utils.appId = createServiceGasRequestModel.getCreateServiceRequest().getServiceRequest().getAppId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_GAS_REQUEST"), jsonObject, this.getCreateServiceRequestSuccessfulResponse, getCreateServiceRequestErrorResponse, createServiceGasRequestModel.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateServiceRequestResponseCallback);
            return;
        }
    }

    @Override
    public void createTireServiceRequest(final ARSCreateServiceRequest createServiceTireRequest, SDKListener<ARSCreateServiceRequestResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateServiceRequestResponseCallback = client;
        createTireServiceRequest = createServiceTireRequest;
        requestCode = 9;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (createServiceTireRequest == null || !createServiceTireRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        mCreateServiceRequestResponseCallback = client;
        String jsonRequestObject = new Gson().toJson(createServiceTireRequest.getCreateServiceRequest());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        Utils.appId = createServiceTireRequest.getCreateServiceRequest().getServiceRequest().getAppId();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("CREATE_TIRE_REQUEST"), jsonObject, this.getCreateServiceRequestSuccessfulResponse, getCreateServiceRequestErrorResponse, createServiceTireRequest.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mCreateServiceRequestResponseCallback);
            return;
        }
    }

    @Override
    public void getTowLocations(ARSTowLocationsRequest model, SDKListener<ARSGetTowLocationsResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mTowLocationsCallback = client;
        this.arsTowLocationsRequest = model;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }
        String jsonRequestObject = new Gson().toJson(model.getTowLocationsRequestPayload());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST, getConfigValue("GET_TOW_LOCATIONS"), jsonObject, this.getTowLocationsSuccessfulResponse, getTowLocationsErrorResponse, model.getAccessToken());
            addNetworkRequest(customJsonObjectRequest);
        } catch (Exception e) {
            sendGenericRequestError(mTowLocationsCallback);
            return;
        }
    }

    @Override
    public void getServiceRequestInfo(ARSGetServiceRequestInfo arsServiceRequestInfo, SDKListener<ARSGetServiceRequestInfoResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mGetServiceRequestInfoCallback = client;
        this.arsGetServiceRequestInfo = arsServiceRequestInfo;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (arsServiceRequestInfo == null || !arsServiceRequestInfo.validate()) {
            sendGenericRequestError(client);
            return;
        }
        CustomStringRequest customStringRequest = new CustomStringRequest(Request.Method.GET, arsServiceRequestInfo.getAccessToken(),
                getConfigValue("GET_SERVICE_REQUEST_INFO").replace("{reqId}", arsServiceRequestInfo.getRequestId()) + "?sessionId=" + arsServiceRequestInfo.getSesssionId(), this.getServiceRequestInfoSuccessfulResponse, getServiceRequestInfoErrorResponse);
        addNetworkRequest(customStringRequest);
    }

    @Override
    public void cancelServiceRequest(ARSCancelServiceRequest arsCancelServiceRequest, SDKListener<String> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        this.mCancelServiceRequestCallback = client;
        this.arsCancelServiceRequest = arsCancelServiceRequest;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (arsCancelServiceRequest == null || !arsCancelServiceRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        JSONObject jsonObject = null;
        String jsonRequestObject = new Gson().toJson(arsCancelServiceRequest.getCancelServiceRequestPayload());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST,
                    getConfigValue("CANCEL_SERVICE_REQUEST").replace("{reqId}", arsCancelServiceRequest.getRequestId()), jsonObject,
                    getCancelServiceRequestSuccessfulResponse, cancelServiceRequestErrorResponse, arsCancelServiceRequest.getAccessToken());
            addNetworkRequest(request);
        } catch (Exception e) {
            sendGenericRequestError(mCancelServiceRequestCallback);
            return;
        }
    }

    @Override
    public void createFeedback(ARSCreateFeedbackRequest arsCreateFeedbackRequest, SDKListener<String> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mCreateFeedbackCallback = client;
        this.arsCreateFeedbackRequest = arsCreateFeedbackRequest;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (arsCreateFeedbackRequest == null || !arsCreateFeedbackRequest.validate()) {
            sendGenericRequestError(client);
            return;
        }
        JSONObject jsonObject = null;
        String jsonRequestObject = new Gson().toJson(arsCreateFeedbackRequest.getCreateFeedbackRequestPayload());
        ARSResqueLogger.debugLog(TAG + jsonRequestObject, environment);
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST,
                    getConfigValue("CREATE_FEEDBACK"), jsonObject, getCreateFeedbackSuccessfulResponse, createFeedbackErrorResponse, arsCreateFeedbackRequest.getAccessToken());
            addNetworkRequest(request);
        } catch (Exception e) {
            sendGenericRequestError(mCreateFeedbackCallback);
            return;
        }
    }

    @Override
    public void validateCCard(ARSCreditCardRequest model, final String url, String cCardTokenUrl, String basicOauth, SDKListener<ARSCreditCardResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mValidateCreditCardCallback = client;
        try {
            getCCardToken(cCardTokenUrl + "?grant_type=client_credentials", basicOauth, new SDKListener<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The token goes into a static field of Constants. That field becomes the
                        // authorization for the card request below and keeps its value for later
                        // calls.
                        Constants.AUTHORIZATION_CREDIT_CARD = jsonObject.getString("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This check runs after the token request, so an SDK that is not initialized
                    // still sends that request first.
                    if (!mIsInitialized) {
                        ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
                        client.onError(requestError);
                        return;
                    }
                    if (model == null || !model.validate()) {
                        sendGenericRequestError(client);
                        return;
                    }
                    final String jsonRequestObject = new Gson().toJson(model.getCardRequestPayload());
                    ARSResqueLogger.debugLog(getTag() + " validateCCard request created", environment);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonRequestObject);
                        // Posted to the caller's url, not to an endpoint from the table.
                        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, jsonObject, getValidateCreditCardSuccessfulResponse, getValidateCreditCardErrorResponse, Constants.AUTHORIZATION_CREDIT_CARD);
                        addNetworkRequest(request);
                    } catch (Exception e) {
                        sendGenericRequestError(mValidateCreditCardCallback);
                        return;
                    }
                }

                @Override
                public void onError(ARSSDKError error) {
                    client.onError(error);
                }
            });
        } catch (Exception e) {
            sendGenericRequestError(mValidateCreditCardCallback);
            return;
        }

    }

    @Override
    public void validateCCardBundle(ARSCCardBundleRequest model, String url, SDKListener<ARSCCardBundleResponse> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        mValidateCCardBundleCallback = client;

        environment = environment;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }
        final String jsonRequestObject = new Gson().toJson(model.getcCardBundleRequestPayload());
        ARSResqueLogger.debugLog("validateCCardBundle Json request object created", environment);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonRequestObject);
            if (environment == RoadsideSDK.SupportedEnvironments.PD) {
                Constants.CCARD_BUNDLE_URL = "https://tokenizer.service-platform.example/EnterpriseTokenizerService/EnterpriseTokenizerService.svc/ValidateAndTokenize";
            }
            CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, Constants.CCARD_BUNDLE_URL, jsonObject, getValidateCCardBundleSuccessfulResponse, getValidateCCardBundleErrorResponse, model.getAccessToken());
            addNetworkRequest(request);
        } catch (Exception e) {
            sendGenericRequestError(mValidateCCardBundleCallback);
            return;
        }
    }

    @Override
    public void createNewSession(final ARSCreateSessionNewRequest model, final SDKListener<ARSSessionModel> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(client);
            return;
        }

        // The model's own credentials are used here, not the ones saved by initialize.
        getAccessToken(model.getClientSecret(), model.getClientId(), new SDKListener<ARSGetAccessTokenResponse>() {
            @Override
            public void onSuccess(final ARSGetAccessTokenResponse response) {
                // The token goes into the model before createSession, which validates the model
                // again and sends this token.
                model.setAccessToken(response.getAccessToken());
                createSession(model, new SDKListener<ARSSessionModel>() {
                    @Override
                    public void onSuccess(ARSSessionModel response) {
                        response.setAccessToken(model.getAccessToken());
                        client.onSuccess(response);
                    }

                    @Override
                    public void onError(ARSSDKError e) {
                        client.onError(e);
                    }
                });
            }

            @Override
            public void onError(ARSSDKError e) {
                client.onError(e);
            }
        });


    }

    @Override
    public void getETA(ARSGetETAModel model, SDKListener<ARSGetETAResponse> ETACallback) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(ETACallback);
        mGetETACallback = ETACallback;
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            ETACallback.onError(requestError);
            return;
        }
        if (model == null || !model.validate()) {
            sendGenericRequestError(ETACallback);
            return;
        }
        if (!Utils.validateETAinput(model.getLatitude(), model.getLongitude())) {
            sendGenericRequestError(mGetETACallback);
            return;
        }
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, model.getAccessToken(),
                getConfigValue("GET_ETA") + "?latitude=" + model.getLatitude() + "&longitude=" + model.getLongitude() + "&partnerCode=" + model.getPartnerCode(), this.getETASuccessfulResponse, getETAErrorResponse);
        addNetworkRequest(request);
    }

    @Override
    public void refreshSession(final String sessionId, String clientId, String clientSecret, final SDKListener<ARSSessionModel> client) {
        throwInvalidParameterExceptionIfCallBackInputIsNull(client);
        if (!mIsInitialized) {
            ARSSDKError requestError = new Gson().fromJson(loadJSONFromAsset("error_response.json"), ARSSDKError.class);
            client.onError(requestError);
            return;
        }
        if (sessionId == null || sessionId.isEmpty() || clientId == null || clientId.isEmpty() || clientSecret == null || clientSecret.isEmpty()) {
            sendGenericRequestError(client);
            return;
        }

        getAccessToken(clientSecret, clientId, new SDKListener<ARSGetAccessTokenResponse>() {
            @Override
            public void onSuccess(final ARSGetAccessTokenResponse response) {
                ARSSessionModel model1 = new ARSSessionModel();
                model1.setSessionId(sessionId);
                model1.setAccessToken(response.getAccessToken());
                client.onSuccess(model1);
            }

            @Override
            public void onError(ARSSDKError e) {
                client.onError(e);
            }
        });


    }

    @Override
    public String friendsAndFamilyURL(String partnerCode, String serviceRequestId, String statusToken) {
        return "https://staging.status-tracker.example/wd/f/" + partnerCode + "/" + serviceRequestId + "/" + statusToken;
    }

    /**
     * Posts a card-token request with the caller's basic credentials. The raw response text
     * reaches the stored listener, which in validateCCard reads access_token from it. A failure
     * while queuing reports code 100 to mValidateCreditCardCallback.
     */
    public void getCCardToken(String ccardTokenUrl, String basicOauth, SDKListener<String> client) {
        mCCardTokenCallback = client;
        try {
            addNetworkRequest(new CCardTokenRequest(Request.Method.POST, basicOauth,
                    ccardTokenUrl, this.getCCardTokenSuccessfulResponse, getCCardTokenErrorResponse));
        } catch (Exception e) {
            sendGenericRequestError(mValidateCreditCardCallback);
            return;
        }
    }

    /**
     * Parses the token body with Gson and clears isTokenRegenerated before handing the result to
     * the latest getAccessToken listener. It leaves retryCount alone.
     */
    public Response.Listener<String> getAccessTokenSuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getAccessTokenSuccessfulResponse ... received", environment);
            isTokenRegenerated = false;
            mGetAccessTokenCallback.onSuccess(gson.fromJson(response, ARSGetAccessTokenResponse.class));
            return;
        }
    };

    /**
     * Maps the card validation body onto ARSCreditCardResponse. Unlike most success listeners, it
     * does not touch retryCount.
     */
    public Response.Listener<JSONObject> getValidateCreditCardSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getValidateCreditCardSuccessfulResponse ... " + response.toString(), environment);
            mValidateCreditCardCallback.onSuccess(gson.fromJson(response.toString(), ARSCreditCardResponse.class));

            return;
        }
    };
    /**
     * Maps the bundle body onto ARSCCardBundleResponse for the latest validateCCardBundle caller.
     */
    public Response.Listener<JSONObject> getValidateCCardBundleSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getValidateCCardBundleSuccessfulResponse ... " + response.toString(), environment);
            mValidateCCardBundleCallback.onSuccess(gson.fromJson(response.toString(), ARSCCardBundleResponse.class));

            return;
        }
    };

    /**
     * Resets the retry budget, clears the replay flag and the stored feedback model, then reports
     * Success. The body is only logged.
     */
    private Response.Listener<JSONObject> getCreateFeedbackSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            ARSResqueLogger.debugLog("getCreateFeedbackSuccessfulResponse ... " + response.toString(), environment);
            isTokenRegenerated = false;
            arsCreateFeedbackRequest = null;
            mCreateFeedbackCallback.onSuccess("Success");
            return;
        }
    };

    /**
     * Before telling the caller, it marks the service as cancelled, clears Utils.appId and has
     * Utils persist the polling state with mContext. The create-service success listener sets
     * isCancelled back to false.
     */
    private Response.Listener<JSONObject> getCancelServiceRequestSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            Utils.isCancelled = true;
            Utils.appId = "";
            Utils.updatePollingPreferences(mContext);
            ARSResqueLogger.debugLog("getCancelServiceRequestSuccessfulResponse ... " + response.toString(), environment);
            isTokenRegenerated = false;
            arsCancelServiceRequest = null;
            mCancelServiceRequestCallback.onSuccess("Success");
            return;
        }
    };

    /**
     * Resets retries and parses the benefits. If this answer is to a replay after a new token, it
     * marks the response and attaches the token. Clearing the flag and the stored model afterwards
     * ends the replay cycle, and any exception while parsing reports code 101.
     */
    public Response.Listener<String> getBenefitsSuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            try {
                Gson gson = new Gson();
                ARSResqueLogger.debugLog("getBenefitsSuccessfulResponse ... " + response.toString(), environment);
                ARSGetBenefitsResponse arsGetBenefitsResponse = gson.fromJson(response, ARSGetBenefitsResponse.class);

                if (isTokenRegenerated) {
                    arsGetBenefitsResponse.setTokenRegenerated(isTokenRegenerated);
                    arsGetBenefitsResponse.setAccessToken(accessToken);
                }
                isTokenRegenerated = false;
                arsGetBenefitsRequest = null;
                mGetBenefitsCallback.onSuccess(arsGetBenefitsResponse);
                return;
            } catch (Exception e) {
                sendGenericResponseError(mGetBenefitsCallback);
                return;
            }
        }
    };

    /**
     * Follows the same steps as the benefits listener, for the provider list.
     */
    public Response.Listener<String> getProviderSuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            try {
                Gson gson = new Gson();
                ARSResqueLogger.debugLog("getProviderSuccessfulResponse ... " + response.toString(), environment);

                ARSGetProviderListResponse providerListResponse = gson.fromJson(response, ARSGetProviderListResponse.class);

                if (isTokenRegenerated) {
                    providerListResponse.setTokenRegenerated(isTokenRegenerated);
                    providerListResponse.setAccessToken(accessToken);
                }
                isTokenRegenerated = false;
                arsGetProvidersRequest = null;
                mGetProviderResponseCallback.onSuccess(providerListResponse);
                return;
            } catch (Exception e) {
                sendGenericResponseError(mGetProviderResponseCallback);
                return;
            }
        }
    };

    /**
     * Resets retries and maps the session body onto ARSSessionModel. No token flag is read,
     * because createSession never goes through regenerateToken.
     */
    public Response.Listener<JSONObject> createSessionSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("createSessionSuccessfulResponse ... " + response.toString(), environment);
            mCreateSessionCallback.onSuccess(gson.fromJson(response.toString(), ARSSessionModel.class));
            return;
        }
    };

    /**
     * Maps the cost body and attaches the new token when the request was replayed after
     * regenerateToken.
     */
    public Response.Listener<JSONObject> getServiceCostSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getServiceCostSuccessfulResponse ... " + response.toString(), environment);
            ARSGetServiceCostResponse arsGetServiceCostResponse = gson.fromJson(response.toString(), ARSGetServiceCostResponse.class);
            if (isTokenRegenerated) {
                arsGetServiceCostResponse.setTokenRegenerated(isTokenRegenerated);
                arsGetServiceCostResponse.setAccessToken(accessToken);
            }
            isTokenRegenerated = false;
            arsServiceCostRequest = null;
            mGetServiceCostCallback.onSuccess(arsGetServiceCostResponse);
            return;
        }
    };

    /**
     * Resets retries and maps the area check body. Like its call, it keeps no replay state.
     */
    public Response.Listener<String> getServiceAreaValidationResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getServiceAreaValidationResponse ... " + response.toString(), environment);
            mGetServiceAreaValidationCallback.onSuccess(gson.fromJson(response, ARSGetServiceAreaValidationResponse.class));
            return;
        }
    };

    /**
     * Maps the request info and attaches the new token when the call was a token replay, then
     * clears the stored model.
     */
    public Response.Listener<String> getServiceRequestInfoSuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getServiceRequestInfoSuccessfulResponse ... " + response.toString(), environment);
            ARSGetServiceRequestInfoResponse arsGetServiceRequestInfoResponse = gson.fromJson(response, ARSGetServiceRequestInfoResponse.class);
            if (isTokenRegenerated) {

                arsGetServiceRequestInfoResponse.setTokenRegenerated(isTokenRegenerated);
                arsGetServiceRequestInfoResponse.setAccessToken(accessToken);
            }
            isTokenRegenerated = false;
            arsGetServiceRequestInfo = null;
            mGetServiceRequestInfoCallback.onSuccess(arsGetServiceRequestInfoResponse);
            return;
        }
    };

    /**
     * A null body reports code 101; any other body is mapped onto ARSGetETAResponse.
     */
    public Response.Listener<String> getETASuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            if (response == null) {
                sendGenericResponseError(mGetETACallback);
            } else {
                Gson gson = new Gson();
                ARSResqueLogger.debugLog("getETASuccessfulResponse ... " + response.toString(), environment);
                mGetETACallback.onSuccess(gson.fromJson(response.toString(), ARSGetETAResponse.class));
            }

            return;
        }
    };

    /**
     * Maps the tow locations and attaches the new token after a token replay, then clears the
     * stored model.
     */
    public Response.Listener<JSONObject> getTowLocationsSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            Gson gson = new Gson();
            ARSResqueLogger.debugLog("getTowLocationsSuccessfulResponse ... " + response.toString(), environment);
            ARSGetTowLocationsResponse arsGetTowLocationsResponse = gson.fromJson(response.toString(), ARSGetTowLocationsResponse.class);
            if (isTokenRegenerated) {
                arsGetTowLocationsResponse.setTokenRegenerated(isTokenRegenerated);
                arsGetTowLocationsResponse.setAccessToken(accessToken);
            }
            isTokenRegenerated = false;
            arsTowLocationsRequest = null;
            mTowLocationsCallback.onSuccess(arsGetTowLocationsResponse);
            return;
        }
    };

    /**
     * Turns a JSON array of strings into a String array by editing the text rather than parsing
     * it.
     */
    public Response.Listener<String> getVehicleMakeResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            if (response == null) {
                sendGenericResponseError(mGetMakeCallback);
            } else {
                // Removing brackets and quotes and then splitting on commas turns ["A","B"] into
                // A,B and then into the two elements A and B. An empty array [] becomes an empty
                // string, whose split gives one empty element.
                response = response.replace("[", "");
                response = response.replace("]", "");
                response = response.replace("\"", "");
                String[] make = response.split(",");
                ARSResqueLogger.debugLog("getVehicleMakeResponse ... " + response.toString(), environment);
                // The flag is cleared without passing the new token on, since a String array has
                // no place for it.
                isTokenRegenerated = false;
                arsGetVehicleMakesRequest = null;
                mGetMakeCallback.onSuccess(make);
            }

            return;
        }
    };

    /**
     * Uses the same text splitting as the make listener, for the list of models.
     */
    public Response.Listener<String> getVehicleModelResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            retryCount = 4;
            if (response == null) {
                sendGenericResponseError(mGetModelCallback);
            } else {
                response = response.replace("[", "");
                response = response.replace("]", "");
                response = response.replace("\"", "");
                String[] model = response.split(",");
                ARSResqueLogger.debugLog("getVehicleModelResponse ... " + response.toString(), environment);
                isTokenRegenerated = false;
                arsGetVehicleModelsRequest = null;
                mGetModelCallback.onSuccess(model);
            }
            return;
        }
    };

    /**
     * Shared by all five create types. It sets isCancelled to false and persists it before
     * checking the body, so a new service counts as active even when the body is null.
     */
    public Response.Listener<JSONObject> getCreateServiceRequestSuccessfulResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            retryCount = 4;
            Utils.isCancelled = false;
            Utils.updatePollingPreferences(mContext);
            if (response == null) {
                sendGenericResponseError(mCreateServiceRequestResponseCallback);
            } else {
                Gson gson = new Gson();
                ARSResqueLogger.debugLog("getCreateServiceRequestSuccessfulResponse ... " + response.toString(), environment);
                ARSCreateServiceRequestResponse arsCreateServiceRequestResponse = gson.fromJson(response.toString(), ARSCreateServiceRequestResponse.class);
                if (isTokenRegenerated) {
                    arsCreateServiceRequestResponse.setTokenRegenerated(isTokenRegenerated);
                    arsCreateServiceRequestResponse.setAccessToken(accessToken);
                }
                isTokenRegenerated = false;
                // All five stored create models are cleared, because only the latest one, named by
                // requestCode, was pending.
                createTowServiceRequest = null;
                createLockoutServiceRequest = null;
                createGasServiceRequest = null;
                createTireServiceRequest = null;
                createBatteryServiceRequest = null;
                mCreateServiceRequestResponseCallback.onSuccess(arsCreateServiceRequestResponse);
            }

            return;
        }
    };

    /**
     * Hands the raw token body to the latest getCCardToken listener without parsing.
     */
    public Response.Listener<String> getCCardTokenSuccessfulResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            ARSResqueLogger.debugLog("getCCardTokenSuccessfulResponse ... received", environment);
            mCCardTokenCallback.onSuccess(response);
            return;
        }
    };

    /**
     * Turns a failed token request into an ARSSDKError. A 401 body is read as an auth error with a
     * top-level message; any other status is read as a list of errors whose first message is used.
     * Either way the body is also parsed as an OpenAPI error and attached. An error with no
     * network response, as Volley gives for timeouts and lost connections, throws on the status
     * read and is reported as code 101.
     */
    public Response.ErrorListener getAccessTokenErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getAccessTokenErrorResponse ... "+ error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    openAPIError = parseAuthError(error);
                } else {
                    openAPIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getAccessTokenErrorResponse ... " + new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                // When regenerateToken asked for the token, the stored callback is its inner
                // listener, which forwards this error to the pending call.
                mGetAccessTokenCallback.onError(getOpenAPIServerError(error, openAPIError));
            } catch (Exception e) {
                sendGenericResponseError(mGetAccessTokenCallback);
            }
        }
    };

    /**
     * A 401 is read as an access-token error, a 400 is reported as BAD REQUEST with the status
     * code, and any other status goes through parseNetworkError.
     */
    public Response.ErrorListener getValidateCreditCardErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getValidateCreditCardErrorResponse ... "+ error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    openAPIError = parseAccessTokenError(error);
                } else if (error.networkResponse.statusCode == 400) {
                    openAPIError = new ARSSDKError();
                    openAPIError.setErrorCode(error.networkResponse.statusCode);
                    openAPIError.setErrorMessage("BAD REQUEST");
                } else {
                    openAPIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getValidateCreditCardErrorResponse  ... " + new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                mValidateCreditCardCallback.onError(getOpenAPIServerError(error, openAPIError));
            } catch (Exception e) {
                sendGenericResponseError(mValidateCreditCardCallback);
            }
        }
    };

    /**
     * A 401 goes through parseAccessTokenError and any other status through parseNetworkError,
     * with no retry.
     */
    public Response.ErrorListener getValidateCCardBundleErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getValidateCCardBundleErrorResponse ... " + error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    openAPIError = parseAccessTokenError(error);
                } else {
                    openAPIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getValidateCCardBundleErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                mValidateCCardBundleCallback.onError(getOpenAPIServerError(error, openAPIError));
            } catch (Exception e) {
                sendGenericResponseError(mValidateCCardBundleCallback);
            }
        }
    };

    /**
     * Reports every session failure directly; a 401 is parsed as an access-token error, not
     * replayed.
     */
    public Response.ErrorListener getCreateSessionErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getCreateSessionErrorResponse ... "+error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    openAPIError = parseAccessTokenError(error);
                } else {
                    openAPIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getCreateSessionErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                mCreateSessionCallback.onError(getOpenAPIServerError(error, openAPIError));
            } catch (Exception e) {
                sendGenericResponseError(mCreateSessionCallback);
            }
        }
    };

    /**
     * Parses card-token failures the same way as the access-token error listener, for the latest
     * getCCardToken listener.
     */
    public Response.ErrorListener getCCardTokenErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getCCardTokenErrorResponse ... "+error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    openAPIError = parseAuthError(error);
                } else {
                    openAPIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getCCardTokenErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                mCCardTokenCallback.onError(getOpenAPIServerError(error, openAPIError));
            } catch (Exception e) {
                sendGenericResponseError(mCCardTokenCallback);
            }
        }
    };

    /**
     * All replayable calls share this pattern: a 401 leads to a token replay, 429, 500 and 503
     * lead to delayed replays from retryCount, and any other status leads to a parsed error.
     */
    public Response.ErrorListener getMakeErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getMakeErrorResponse ... "+ error.toString(),environment);
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    // A 401 does not use up retryCount. regenerateToken(2) fetches a new token and
                    // replays the stored make request, once.
                    regenerateToken(2);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        // After 4 s, posted so that the thread delivering Volley callbacks goes on,
                        // this re-enters the public method with the stored request and listener.
                        // The not-initialized check and validation run again, and a fresh network
                        // request is queued.
                        retryHandler.postDelayed(() -> getVehicleMake(arsGetVehicleMakesRequest, mGetMakeCallback), 4000);
                    } else {
                        // Resetting before the report gives the next call a full budget of four
                        // replays.
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        // The raw body becomes the message, since these statuses are not parsed.
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetMakeCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    // Other statuses carry an errors list whose first message becomes the error
                    // text.
                    ARSSDKError openAPIError = null;
                    openAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getMakeErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                    mGetMakeCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception e) {
                // Any exception here reports code 101, including a missing network response or a
                // body the parsers cannot read.
                sendGenericResponseError(mGetMakeCallback);
            }
        }
    };

    /**
     * Reports every ETA failure directly and parses a 401 as an access-token error.
     */
    public Response.ErrorListener getETAErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getETAErrorResponse ... "+error.toString(),environment);
                ARSSDKError APIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    APIError = parseAccessTokenError(error);
                } else {
                    APIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getETAErrorResponse  ... "+ new Gson().toJson(APIError.getmARSOpenAPIError()),environment);
                mGetETACallback.onError(getOpenAPIServerError(error, APIError));
            } catch (Exception e) {
                sendGenericResponseError(mGetETACallback);
            }
        }
    };

    /**
     * Handles errors like the make listener but replays getVehicleModel. The 401 code 3 selects
     * the models case in regenerateToken.
     */
    public Response.ErrorListener getModelErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getModelErrorResponse ... "+error.toString(),environment);

                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(3);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getVehicleModel(arsGetVehicleModelsRequest, mGetModelCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetModelCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    ARSSDKError openAPIError = null;
                    openAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getModelErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                    mGetModelCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception networkError) {
                sendGenericResponseError(mGetModelCallback);
            }
        }
    };

    /**
     * Handles errors the same way, replaying getBenefits; a 401 uses code 1.
     */
    public Response.ErrorListener getBenefitsErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getBenefitsErrorResponse ... "+ error.toString(),environment);
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(1);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getBenefits(arsGetBenefitsRequest, mGetBenefitsCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetBenefitsCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    ARSSDKError openAPIError = null;
                    openAPIError = parseNetworkError(error);
                    mGetBenefitsCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mGetBenefitsCallback);
            }
        }
    };

    /**
     * Area checks get no retry or token replay; every failure is parsed and reported.
     */
    public Response.ErrorListener getServiceAreaValidationErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getServiceAreaValidationErrorResponse ... "+ error.toString(),environment);
                ARSSDKError APIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    APIError = parseAccessTokenError(error);
                } else {
                    APIError = parseNetworkError(error);
                }
                ARSResqueLogger.debugLog("getServiceAreaValidationErrorResponse  ... "+ new Gson().toJson(APIError.getmARSOpenAPIError()),environment);
                mGetServiceAreaValidationCallback.onError(getOpenAPIServerError(error, APIError));
            } catch (Exception e) {
                sendGenericResponseError(mGetServiceAreaValidationCallback);
            }
        }
    };

    /**
     * Handles cancellation errors the same way, with code 12 for the token replay.
     */
    private Response.ErrorListener cancelServiceRequestErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("cancelServiceRequestErrorResponse ... "+ error.toString(),environment);
                ARSSDKError OpenAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(12);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> cancelServiceRequest(arsCancelServiceRequest, mCancelServiceRequestCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mCancelServiceRequestCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    OpenAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("cancelServiceRequestErrorResponse  ... "+ new Gson().toJson(OpenAPIError.getmARSOpenAPIError()),environment);
                    mCancelServiceRequestCallback.onError(getOpenAPIServerError(error, OpenAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mCancelServiceRequestCallback);
            }
        }
    };

    /**
     * Handles feedback errors the same way, with code 13 for the token replay.
     */
    private Response.ErrorListener createFeedbackErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("createFeedbackErrorResponse ... "+ error.toString(),environment);
                ARSSDKError OpenAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(13);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> createFeedback(arsCreateFeedbackRequest, mCreateFeedbackCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mCreateFeedbackCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    OpenAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("createFeedbackErrorResponse  ... "+ new Gson().toJson(OpenAPIError.getmARSOpenAPIError()),environment);
                    mCreateFeedbackCallback.onError(getOpenAPIServerError(error, OpenAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mCreateFeedbackCallback);
            }
        }
    };

    /**
     * Handles provider errors the same way, with code 0 for the token replay.
     */
    public Response.ErrorListener getProvidersErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getProvidersErrorResponse>>>"+ error.toString() + ">>>" + error.networkResponse.data + ">>>>" + error.networkResponse.statusCode,environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(0);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getProviders(arsGetProvidersRequest, mGetProviderResponseCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError sdkError = new ARSSDKError();
                        sdkError.setErrorCode(error.networkResponse.statusCode);
                        sdkError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetProviderResponseCallback.onError(getOpenAPIServerError(error, sdkError));
                    }
                } else {
                    openAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getProvidersErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                    mGetProviderResponseCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mGetProviderResponseCallback);
            }
        }
    };

    /**
     * Handles request info errors the same way, with code 11 for the token replay.
     */
    public Response.ErrorListener getServiceRequestInfoErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getServiceRequestInfoErrorResponse ... "+error.toString(),environment);
                ARSSDKError OpenAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(11);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getServiceRequestInfo(arsGetServiceRequestInfo, mGetServiceRequestInfoCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError OpenAPIErrorTemp = new ARSSDKError();
                        OpenAPIErrorTemp.setErrorCode(error.networkResponse.statusCode);
                        OpenAPIErrorTemp.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetServiceRequestInfoCallback.onError(getOpenAPIServerError(error, OpenAPIErrorTemp));
                    }
                } else {
                    OpenAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getServiceRequestInfoErrorResponse  ... "+ new Gson().toJson(OpenAPIError.getmARSOpenAPIError()),environment);
                    mGetServiceRequestInfoCallback.onError(getOpenAPIServerError(error, OpenAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mGetServiceRequestInfoCallback);
            }
        }
    };

    /**
     * Handles service cost errors the same way, with code 4 for the token replay.
     */
    public Response.ErrorListener getServiceCostErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getServiceCostErrorResponse ... "+error.toString(),environment);
                ARSSDKError APIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(4);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getServiceCost(arsServiceCostRequest, mGetServiceCostCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError openAPIError = new ARSSDKError();
                        openAPIError.setErrorCode(error.networkResponse.statusCode);
                        openAPIError.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mGetServiceCostCallback.onError(getOpenAPIServerError(error, openAPIError));
                    }
                } else {
                    APIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getServiceCostErrorResponse  ... "+ new Gson().toJson(APIError.getmARSOpenAPIError()),environment);
                    mGetServiceCostCallback.onError(getOpenAPIServerError(error, APIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mGetServiceCostCallback);
            }
        }
    };

    /**
     * Serves all five create types. requestCode, set by the latest create call, picks the token
     * replay code here and the replay target in createService.
     */
    public Response.ErrorListener getCreateServiceRequestErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getCreateServiceRequestErrorResponse ... "+error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(requestCode);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        // When the delay ends, createService resends the stored model of the type
                        // that requestCode names.
                        retryHandler.postDelayed(() -> createService(requestCode), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError OpenAPIErrorTemp = new ARSSDKError();
                        OpenAPIErrorTemp.setErrorCode(error.networkResponse.statusCode);
                        OpenAPIErrorTemp.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mCreateServiceRequestResponseCallback.onError(getOpenAPIServerError(error, OpenAPIErrorTemp));
                    }
                } else {
                    openAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getCreateServiceRequestErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                    mCreateServiceRequestResponseCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mCreateServiceRequestResponseCallback);
            }
        }
    };

    // Re-sends the pending create-service request identified by its request code.
    private void createService(int requestType) {
        // Codes 6 to 10 each resend their stored model with the shared listener; any other code
        // does nothing.
        switch (requestType) {
            case 6:
                createTowServiceRequest(createTowServiceRequest, mCreateServiceRequestResponseCallback);
                break;
            case 7:
                createLockoutServiceRequest(createLockoutServiceRequest, mCreateServiceRequestResponseCallback);
                break;
            case 8:
                createGasServiceRequest(createGasServiceRequest, mCreateServiceRequestResponseCallback);
                break;
            case 9:
                createTireServiceRequest(createTireServiceRequest, mCreateServiceRequestResponseCallback);
                break;
            case 10:
                createBatteryServiceRequest(createBatteryServiceRequest, mCreateServiceRequestResponseCallback);
                break;
        }
    }

    /**
     * Handles tow-location errors the same way, with code 5 for the token replay.
     */
    public Response.ErrorListener getTowLocationsErrorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                ARSResqueLogger.debugLog("getTowLocationsErrorResponse ... "+error.toString(),environment);
                ARSSDKError openAPIError = null;
                if (error.networkResponse.statusCode == Constants.CODE_401) {
                    regenerateToken(5);
                } else if (error.networkResponse.statusCode == Constants.CODE_429 || error.networkResponse.statusCode == Constants.CODE_500 || error.networkResponse.statusCode == Constants.CODE_503) {
                    if (retryCount != 0) {
                        retryCount--;
                        retryHandler.postDelayed(() -> getTowLocations(arsTowLocationsRequest, mTowLocationsCallback), 4000);
                    } else {
                        retryCount = 4;
                        ARSSDKError OpenAPIErrorTemp = new ARSSDKError();
                        OpenAPIErrorTemp.setErrorCode(error.networkResponse.statusCode);
                        OpenAPIErrorTemp.setErrorMessage(new String(error.networkResponse.data, "UTF-8"));
                        mTowLocationsCallback.onError(getOpenAPIServerError(error, OpenAPIErrorTemp));
                    }
                } else {
                    openAPIError = parseNetworkError(error);
                    ARSResqueLogger.debugLog("getTowLocationsErrorResponse  ... "+ new Gson().toJson(openAPIError.getmARSOpenAPIError()),environment);
                    mTowLocationsCallback.onError(getOpenAPIServerError(error, openAPIError));
                }
            } catch (Exception e) {
                sendGenericResponseError(mTowLocationsCallback);
            }
        }
    };

    /**
     * Decodes the body as UTF-8, parses it as an ARSOpenAPIError and attaches it to the given
     * error. Any failure, such as a missing response or unreadable JSON, is swallowed and the
     * error is returned as it was, so callers get a result either way.
     */
    private ARSSDKError getOpenAPIServerError(VolleyError error, ARSSDKError APIError) {
        try {
            NetworkResponse response = error.networkResponse;
            String json = new String(response.data, "UTF-8");
            Gson gson = new Gson();
            ARSOpenAPIError openAPIError = gson.fromJson(json, ARSOpenAPIError.class);
            APIError.setmARSOpenAPIError(openAPIError);
        } catch (Exception ex) {
        }
        return APIError;
    }

    // Fetches a fresh access token and replays the pending request identified by requestType.
    private void regenerateToken(final int requestType) {
        // A replay that is refused again, although its token was just issued, is reported.
        if (isTokenRegenerated && requestType == replayedRequestType) {
            // Clearing the flag lets a later 401 of this type start a new regeneration instead of
            // being refused again.
            isTokenRegenerated = false;
            sendGenericResponseError(pendingListener(requestType));
            return;
        }
        // Uses the credentials saved by initialize. getAccessToken stores this listener as the
        // shared token callback, so the token listeners route its success and error back here.
        getAccessToken(clientSec, clientId, new SDKListener<ARSGetAccessTokenResponse>() {
            @Override
            public void onSuccess(final ARSGetAccessTokenResponse response) {
                // Kept in a field so the replayed call's success listener can hand it to the
                // caller.
                accessToken = response.getAccessToken();
                // This is set after getAccessTokenSuccessfulResponse has already cleared the flag,
                // because that listener runs before this callback. The flag then stays true until
                // the replayed request's success listener reports the new token and clears it, or
                // until a 401 to the replay clears it.
                isTokenRegenerated = true;
                // A second 401 of this same type is then refused by the check at the top.
                replayedRequestType = requestType;
                // Each case writes the new token into the request stored by the failing call and
                // re-enters the public method, which validates it again. The case numbers match
                // the arguments the error listeners pass: 0 providers, 1 benefits, 2 makes, 3
                // models, 4 service cost, 5 tow locations, 6 to 10 the create-service types, 11
                // request info, 12 cancel and 13 feedback.
                switch (requestType) {
                    case 0:
                        arsGetProvidersRequest.setAccessToken(accessToken);
                        getProviders(arsGetProvidersRequest, mGetProviderResponseCallback);
                        break;
                    case 1:
                        arsGetBenefitsRequest.setAccessToken(accessToken);
                        getBenefits(arsGetBenefitsRequest, mGetBenefitsCallback);
                        break;
                    case 2:
                        arsGetVehicleMakesRequest.setAccessToken(accessToken);
                        getVehicleMake(arsGetVehicleMakesRequest, mGetMakeCallback);
                        break;
                    case 3:
                        arsGetVehicleModelsRequest.setAccessToken(accessToken);
                        getVehicleModel(arsGetVehicleModelsRequest, mGetModelCallback);
                        break;
                    case 4:
                        arsServiceCostRequest.setAccessToken(accessToken);
                        getServiceCost(arsServiceCostRequest, mGetServiceCostCallback);
                        break;
                    case 5:
                        arsTowLocationsRequest.setAccessToken(accessToken);
                        getTowLocations(arsTowLocationsRequest, mTowLocationsCallback);
                        break;
                    case 6:
                        // The create cases resend the model stored by the latest create call of
                        // that type.
                        createTowServiceRequest.setAccessToken(accessToken);
                        createTowServiceRequest(createTowServiceRequest, mCreateServiceRequestResponseCallback);
                        break;
                    case 7:
                        createLockoutServiceRequest.setAccessToken(accessToken);
                        createLockoutServiceRequest(createLockoutServiceRequest, mCreateServiceRequestResponseCallback);
                        break;
                    case 8:
                        createGasServiceRequest.setAccessToken(accessToken);
                        createGasServiceRequest(createGasServiceRequest, mCreateServiceRequestResponseCallback);
                        break;
                    case 9:
                        createTireServiceRequest.setAccessToken(accessToken);
                        createTireServiceRequest(createTireServiceRequest, mCreateServiceRequestResponseCallback);
                        break;
                    case 10:
                        createBatteryServiceRequest.setAccessToken(accessToken);
                        createBatteryServiceRequest(createBatteryServiceRequest, mCreateServiceRequestResponseCallback);
                        break;
                    case 11:
                        arsGetServiceRequestInfo.setAccessToken(accessToken);
                        getServiceRequestInfo(arsGetServiceRequestInfo, mGetServiceRequestInfoCallback);
                        break;
                    case 12:
                        arsCancelServiceRequest.setAccessToken(accessToken);
                        cancelServiceRequest(arsCancelServiceRequest, mCancelServiceRequestCallback);
                        break;
                    case 13:
                        arsCreateFeedbackRequest.setAccessToken(accessToken);
                        createFeedback(arsCreateFeedbackRequest, mCreateFeedbackCallback);
                        break;
                }
            }

            @Override
            public void onError(ARSSDKError error) {
                // A token that cannot be had is reported to the caller of the pending request.
                pendingListener(requestType).onError(error);
            }
        });
    }

    // The listener of the pending request identified by the same codes as regenerateToken.
    private SDKListener<?> pendingListener(int requestType) {
        switch (requestType) {
            case 0: return mGetProviderResponseCallback;
            case 1: return mGetBenefitsCallback;
            case 2: return mGetMakeCallback;
            case 3: return mGetModelCallback;
            case 4: return mGetServiceCostCallback;
            case 5: return mTowLocationsCallback;
            case 11: return mGetServiceRequestInfoCallback;
            case 12: return mCancelServiceRequestCallback;
            case 13: return mCreateFeedbackCallback;
            // Codes 6 to 10 fall to the default, which is the shared create-service listener.
            default: return mCreateServiceRequestResponseCallback;
        }
    }

    /**
     * Reads the body as an access-token error and uses the first message of its errors list, with
     * the HTTP status as code, then attaches the OpenAPI form of the same body. For status 401 and
     * a first message of expired, the result has code 401 and message expired. A body without
     * errors throws here, and the calling listener reports 101.
     */
    private ARSSDKError parseAccessTokenError(VolleyError error) {
        String json = null;
        ARSSDKError sdkError = new ARSSDKError();
        try {
            json = new String(error.networkResponse.data, "UTF-8");
            ARSAccessTokenError accessTokenError = new Gson().fromJson(json, ARSAccessTokenError.class);
            ARSAccessTokenError.ErrorsBean errorsBean = accessTokenError.getErrors().get(0);
            sdkError.setErrorMessage(errorsBean.getMessage());
            sdkError.setErrorCode(error.networkResponse.statusCode);
            ARSResqueLogger.debugLog("parseAccessTokenError ... "+ error.toString(),environment);
            ARSResqueLogger.debugLog("parseAccessTokenError  ... "+ new Gson().toJson(sdkError.getmARSOpenAPIError()),environment);
            return getOpenAPIServerError(error, sdkError);
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this wrap is not expected to run.
            throw new RuntimeException(e);
        }

    }

    /**
     * Reads the body as a network error and takes the first entry of its errors list. For a 503
     * whose first error says busy, the result carries code 503 and message busy, plus the OpenAPI
     * error parsed from the body.
     */
    private ARSSDKError parseNetworkError(VolleyError error) {
        String json = null;
        ARSSDKError sdkError = new ARSSDKError();
        try {
            json = new String(error.networkResponse.data, "UTF-8");
            ARSNetworkError responseError = new Gson().fromJson(json, ARSNetworkError.class);
            ARSError errorsBean = responseError.getErrors().get(0);
            sdkError.setErrorMessage(errorsBean.getMessage());
            sdkError.setErrorCode(error.networkResponse.statusCode);
            ARSResqueLogger.debugLog("parseNetworkError ... "+ error.toString(),environment);
            ARSResqueLogger.debugLog("parseNetworkError  ... "+ new Gson().toJson(sdkError.getmARSOpenAPIError()),environment);
            return getOpenAPIServerError(error, sdkError);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Auth errors carry one top-level message instead of a list. It becomes the error text with
     * the HTTP status as code, and the OpenAPI error is attached as in the other parsers.
     */
    private ARSSDKError parseAuthError(VolleyError error) {
        try{
        String json = null;
        ARSSDKError sdkError = new ARSSDKError();

            json = new String(error.networkResponse.data, "UTF-8");
            ARSAuthError authError = new Gson().fromJson(json, ARSAuthError.class);
            sdkError.setErrorMessage(authError.getMessage());
            sdkError.setErrorCode(error.networkResponse.statusCode);
            ARSResqueLogger.debugLog("parseAuthError ... "+ error.toString(),environment);
            ARSResqueLogger.debugLog("parseAuthError  ... "+ new Gson().toJson(sdkError.getmARSOpenAPIError()),environment);
            return getOpenAPIServerError(error, sdkError);

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
