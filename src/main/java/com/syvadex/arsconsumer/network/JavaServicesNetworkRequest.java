/*
 * Sends customer and vehicle requests to a mobile web service in two steps. Each public entry
 * point stores the request model, picks the request type and endpoint URL, casts the context to
 * the matching callback interface, then POSTs for an OAuth access token. When the token reply
 * arrives, the model is serialized to JSON and POSTed to the chosen endpoint along with the token.
 * Replies and errors are routed to the stored callback by the stored request type; a successful
 * registration first saves the customer's details to preferences. All of this state lives in
 * instance fields that each call overwrites, so a call made before an earlier token reply arrives
 * replaces the URL, type and model that reply will use.
 */
package com.syvadex.arsconsumer.network;

import android.content.Context;
import android.util.Log;

import com.syvadex.arsconsumer.R;
import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumer.util.ARSWLAppLogger;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaServicesNetworkRequest {

    /**
     * Optional key read from a registration reply; when present and non-empty, its value is saved
     * as the expiration time.
     */
    public static final String MEMBERSHIP_EXPIRATION_TIME_STRING = "memValidThru";
    public static final String CUSTOMER_REGISTRATION = "registerCustomer";
    /**
     * Optional key read from a registration reply; when present, it replaces the client id stored
     * in preferences.
     */
    public static final String CLIENT_ID_STRING = "clientId";
    /**
     * Key of the token in the token endpoint's JSON reply; a reply without it goes to the token
     * error path.
     */
    public static final String ACCESS_TOKEN_STRING = "access_token";
    /**
     * This and the following constants are path segments that setRequestUrl appends to the base
     * URL, e.g. base plus "myVehicle" for a vehicle list request.
     */
    public static final String MY_VEHICLE = "myVehicle";
    public static final String ADD_VEHICLE = "addVehicle";
    public static final String ADD_VEHICLE_TOWABLE_GOODSAM = "addTowableVehicle";
    public static final String ADD_VEHICLE_RV_GOODSAM = "addRVVehicle";
    public static final String DELETE_VEHICLE = "deleteVehicle";
    public static final String GET_VEHICLE_LENGTH_GOODSAM = "getLengthOrClass";
    public static final String GET_ENGINE_MANUFACTURER_GOODSAM = "getEngineManufacturer";
    public static final String GET_ENGINE_LOCATION_GOODSAM = "getEngineLocation";
    public static final String GET_RV_TYPE_GOODSAM = "getRVType";

    private Context mApplicationContext;
    /**
     * Set by setRequestUrl and read by both reply listeners to choose the callback method, so it
     * must be set before the token request goes out.
     */
    private RequestType mRequestType;
    /**
     * Model supplied by the caller, stamped with app identifiers and, for most calls, the stored
     * client id, then serialized as the request body.
     */
    private JavaServicesCustomerRequestModel mCustomerRequest;
    /**
     * Only the callback matching the current call is assigned; the other two keep whatever an
     * earlier call set.
     */
    private JavaServicesVehiclesUICallback mVehicleUICallback;
    private JavaServicesVehicleDetailsCallback mVehicleDetailsCallback;
    private JavaServicesRegistrationUICallback mRegistrationUICallback;
    private String mAccessToken;
    private String mCustomerRequestUrl;
    private String mBaseCustomerRequestUrl;
    /**
     * Holds the text of the last successful registration reply.
     */
    private String mJsonResponse;
    private String mTokenUrl;
    /**
     * Static, so every instance and every call adds its requests to the same queue; it is created
     * lazily by getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * The context must implement whichever callback interface the later calls cast it to; the two
     * URLs are fixed for the life of the object.
     */
    public JavaServicesNetworkRequest(Context applicationContext) {
        mApplicationContext = applicationContext;
        mBaseCustomerRequestUrl = "https://api.example/mobile/MobileApps/ARS/Mobile_Consumer/";
        mTokenUrl = "https://api.example/auth/oauth/v2/token";
    }

    /**
     * Copies app id, channel id and partner code from string resources into the model, so
     * mCustomerRequest must already be assigned or this throws NullPointerException.
     */
    private void setCustomerRequestModel() {
        mCustomerRequest.mAppId = mApplicationContext.getString(R.string.java_api_app_id);
        mCustomerRequest.mChannelId = mApplicationContext.getString(R.string.java_api_channel_id);
        mCustomerRequest.mPartnerCode = mApplicationContext.getString(R.string.java_api_partner_code);
    }

    /**
     * Saves registration results to preferences before the UI callback runs. Missing reply keys
     * just leave their locals null, so a reply without clientId keeps the previously stored id.
     */
    private void onRegistrationSuccess(JSONObject response) {
        String expirationTime = null;
        String clientId = null;
        mJsonResponse = response.toString();

        try {
            expirationTime = response.getString(MEMBERSHIP_EXPIRATION_TIME_STRING);
            Log.d("Expiration", expirationTime);//if json has this field and its value
        } catch (JSONException e) {
            //key is not present
        }

        try {
            clientId = response.getString(CLIENT_ID_STRING);
        } catch (JSONException e) {
            //key is not present
        }
        // These three flags are set the same way on every successful registration, whatever the
        // reply contains.
        AppPreferenceHelper.setHasbenefit(mApplicationContext, true);
        AppPreferenceHelper.setShowTowPrice(mApplicationContext, false);
        AppPreferenceHelper.setValidUser(mApplicationContext, true);

        if (clientId != null) {
            AppPreferenceHelper.setClientId(mApplicationContext, clientId);
        }

        AppPreferenceHelper.setFirstName(mApplicationContext, mCustomerRequest.mFirstName);
        AppPreferenceHelper.setLastName(mApplicationContext, mCustomerRequest.mLastName);
        AppPreferenceHelper.setEmail(mApplicationContext, mCustomerRequest.mEmail);
        AppPreferenceHelper.setMobileNumber(mApplicationContext, Utils.getFormatPhoneNumber(mCustomerRequest.mMobileNumber));

        // VIN and color are saved only as a pair; if either is null, neither is written and any
        // earlier values stay.
        if (mCustomerRequest.mVin != null && mCustomerRequest.mColor != null) {
            AppPreferenceHelper.setRegisteredVinNumber(mApplicationContext, mCustomerRequest.mVin);
            AppPreferenceHelper.setColor(mApplicationContext, mCustomerRequest.mColor);
        }
        AppPreferenceHelper.setRegisteredAddress(mApplicationContext, mCustomerRequest);

        // An empty string is treated like a missing key, so a reply with memValidThru "" leaves
        // the stored expiration unchanged.
        if (expirationTime != null && !expirationTime.isEmpty()) {
            AppPreferenceHelper.setExpirationTime(mApplicationContext, expirationTime);
        }
    }

    /**
     * Any exception thrown by the callback is caught and dropped, so the error listener returns
     * normally.
     */
    private void onAddVehicleFailure(VolleyError error) {
        try {
            mVehicleUICallback.onAddVehicleFailure(error);
        } catch (Exception e) {
        }
    }

    /**
     * Passes true because this path is reached only after the token step succeeded and the
     * registration POST itself failed.
     */
    private void onRegistrationFailure(VolleyError error) {
        mRegistrationUICallback.onRegistrationFailure(error, true);
    }

    /**
     * Records the type and builds the endpoint URL, e.g. DELETE_VEHICLE gives the base URL plus
     * "deleteVehicle". Every enum value has a case, so the URL is always replaced.
     */
    private void setRequestUrl(RequestType requestType) {
        mRequestType = requestType;
        switch (requestType) {
            case REGISTER_USER:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + CUSTOMER_REGISTRATION;
                break;
            case ADD_VEHICLE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + ADD_VEHICLE;
                break;
            case ADD_RVV_VEHICLE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + ADD_VEHICLE_RV_GOODSAM;
                break;
            case ADD_TOWABLE_VEHICLE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + ADD_VEHICLE_TOWABLE_GOODSAM;
                break;
            case DELETE_VEHICLE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + DELETE_VEHICLE;
                break;
            case MY_VEHICLE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + MY_VEHICLE;
                break;
            case GET_RV_TYPE:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + GET_RV_TYPE_GOODSAM;
                break;
            case GET_ENGINE_LOCATION:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + GET_ENGINE_LOCATION_GOODSAM;
                break;
            case GET_ENGINE_MANUFACTURER:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + GET_ENGINE_MANUFACTURER_GOODSAM;
                break;
            case GET_VEHICLE_LENGTH:
                mCustomerRequestUrl = mBaseCustomerRequestUrl + GET_VEHICLE_LENGTH_GOODSAM;
                break;
        }


    }

    /**
     * Locking on the class object means two instances racing on first use still create only one
     * queue.
     */
    private RequestQueue getRequestQueue() {
        synchronized (JavaServicesNetworkRequest.class) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(mApplicationContext.getApplicationContext());
            }
            return sRequestQueue;
        }
    }

    /**
     * Every public call ends here; the customer request itself is only built and queued from the
     * token reply listener, using whatever URL, type and model the fields hold at that moment.
     */
    private void getAuthToken() {
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST,
                mTokenUrl,
                getAuthTokenResponseListener,
                getAuthTokenErrorListener);
        // All calls share one Volley request queue built from the application context.
        getRequestQueue().add(stringRequest);
    }

    /**
     * The model is assigned before setCustomerRequestModel because that method writes into it. The
     * stored client id is sent along, and a new one from the reply replaces it.
     */
    public void registerUser(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        setRequestUrl(RequestType.REGISTER_USER);
        // The context must implement JavaServicesRegistrationUICallback, or this cast throws
        // ClassCastException before any request is sent.
        mRegistrationUICallback = (JavaServicesRegistrationUICallback) mApplicationContext;
        getAuthToken();
    }

    /**
     * The list, add and delete calls share one sequence: store the model, set the type and URL,
     * stamp the identifiers and client id, bind the vehicle callback, then request a token.
     */
    public void getListOfVehicles(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.MY_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    public void addVehicle(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.ADD_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    public void addRVVVehicle(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.ADD_RVV_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    public void addTowableVehicle(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.ADD_TOWABLE_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    public void deleteVehicle(JavaServicesCustomerRequestModel customerRequest) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.DELETE_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    public void deleteVehicle(JavaServicesCustomerRequestModel customerRequest, VehicleModel vehicle, String radiusMiles) {
        mCustomerRequest = customerRequest;
        setRequestUrl(RequestType.DELETE_VEHICLE);
        setCustomerRequestModel();
        mCustomerRequest.mClientId = AppPreferenceHelper.getClientId(mApplicationContext);
        mVehicleUICallback = (JavaServicesVehiclesUICallback) mApplicationContext;
        getAuthToken();
    }

    /**
     * The detail lookups skip setCustomerRequestModel and the client id, so the model is sent
     * exactly as the caller filled it, and results go to JavaServicesVehicleDetailsCallback.
     */
    public void getVehicleLength(JavaServicesCustomerRequestModel model) {
        mCustomerRequest = model;
        setRequestUrl(RequestType.GET_VEHICLE_LENGTH);
        mVehicleDetailsCallback = (JavaServicesVehicleDetailsCallback) mApplicationContext;
        getAuthToken();
    }

    public void getEngineManufacturer(JavaServicesCustomerRequestModel model){
        mCustomerRequest = model;
        setRequestUrl(RequestType.GET_ENGINE_MANUFACTURER);
        mVehicleDetailsCallback = (JavaServicesVehicleDetailsCallback) mApplicationContext;
        getAuthToken();
    }

    public void getEngineLocation(JavaServicesCustomerRequestModel model){
        mCustomerRequest = model;
        setRequestUrl(RequestType.GET_ENGINE_LOCATION);
        mVehicleDetailsCallback = (JavaServicesVehicleDetailsCallback) mApplicationContext;
        getAuthToken();
    }

    public void getRVType(JavaServicesCustomerRequestModel model){
        mCustomerRequest = model;
        setRequestUrl(RequestType.GET_RV_TYPE);
        mVehicleDetailsCallback = (JavaServicesVehicleDetailsCallback) mApplicationContext;
        getAuthToken();
    }
    /*
    * --------------------RESPONSE/ERROR MANAGEMENT---------------------------------
    * */

    private Response.Listener<String> getAuthTokenResponseListener = new Response.Listener<String>() {
        // Runs once per token reply. The model goes through Gson into a string and then into a
        // JSONObject, because the customer request takes its body as a JSONObject.
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // The token is kept in a field and also handed to the customer request.
                mAccessToken = jsonResponse.getString(ACCESS_TOKEN_STRING);
                String customerRequestModel = new Gson().toJson(mCustomerRequest);
                JSONObject reqObject = new JSONObject(customerRequestModel);
                ARSWLAppLogger.debugLog("My Vehicle Request from Java web services :    " + reqObject.toString());
                CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(Request.Method.POST,
                        mCustomerRequestUrl,
                        reqObject,
                        getJsonObjectResponseListener,
                        getCustomerRequestErrorListener,
                        mAccessToken);
                ARSWLAppLogger.debugLog("My Vehicle Request from Java web services mCustomerRequestUrl:    " + mCustomerRequestUrl);
                // Building or queuing the customer request can throw; any exception falls to the
                // catch and is reported like a failed token request.
                getRequestQueue().add(jsonObjectRequest);
            } catch (Exception e) {
                // A token answer without access_token fails like a failed token request.
                getAuthTokenErrorListener.onErrorResponse(new VolleyError(e));
            }
        }
    };

    private Response.Listener<JSONObject> getJsonObjectResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            // The switch covers all ten request types, so every successful reply reaches exactly
            // one callback method.
            switch (mRequestType) {
                case ADD_VEHICLE:
                case ADD_RVV_VEHICLE:
                case ADD_TOWABLE_VEHICLE:
                    ARSWLAppLogger.debugLog("Add Vehicle response from Java web services :    " + response.toString());
                    mVehicleUICallback.onAddVehicleSuccess(response);
                    break;
                case MY_VEHICLE:
                    ARSWLAppLogger.debugLog("My Vehicle response from Java web services :    " + response.toString());
                    mVehicleUICallback.onGetMyVehiclesSuccess(response);
                    break;
                case REGISTER_USER:
                    ARSWLAppLogger.debugLog("Register USer response from Java web services :    " + response.toString());
                    // Preferences are written before the UI callback, so code in the callback that
                    // reads them sees the new values.
                    onRegistrationSuccess(response);
                    mRegistrationUICallback.onRegistrationSuccess(response);
                    break;

                case DELETE_VEHICLE:
                    ARSWLAppLogger.debugLog("Delete Vehicle response from Java web services :    " + response.toString());
                    // The delete reply is only logged; the callback receives no body.
                    mVehicleUICallback.onDeleteSuccess();
                    break;

                case GET_VEHICLE_LENGTH:
                    mVehicleDetailsCallback.onGetLengthSuccess(response);
                    break;

                case GET_ENGINE_LOCATION:
                    mVehicleDetailsCallback.onGetEngineLocationSuccess(response);
                    break;

                case GET_ENGINE_MANUFACTURER:
                    mVehicleDetailsCallback.onGetEngineManufacturerSuccess(response);
                    break;

                case GET_RV_TYPE:
                    mVehicleDetailsCallback.onGetRvTypeSuccess(response);
                    break;
            }
        }
    };

    private Response.ErrorListener getCustomerRequestErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Add-vehicle errors pass through onAddVehicleFailure, which catches callback
            // exceptions; the other branches call the callback directly. A list failure passes no
            // error to the UI.
            switch (mRequestType) {
                case REGISTER_USER:
                    ARSWLAppLogger.debugLog("REGISTER_USER Error response from Java web services :    " + String.valueOf(error.networkResponse));
                    onRegistrationFailure(error);
                    break;
                case MY_VEHICLE:
                    ARSWLAppLogger.debugLog("MY_VEHICLE Error response from Java web services :    " + error.toString());
                    mVehicleUICallback.onGetMyVehiclesFailure();
                    break;
                case DELETE_VEHICLE:
                    ARSWLAppLogger.debugLog("DELETE_VEHICLE Error response from Java web services :    " + error.toString());
                    mVehicleUICallback.onDeleteFailure(error);
                    break;
                case ADD_VEHICLE:
                case ADD_RVV_VEHICLE:
                case ADD_TOWABLE_VEHICLE:
                    ARSWLAppLogger.debugLog("ADD_TOWABLE_VEHICLE/ADD_RVV_VEHICLE/ADD_VEHICLE " +
                            "Error response from Java web services :    " + error.toString());
                    onAddVehicleFailure(error);
                    break;
                case GET_VEHICLE_LENGTH:
                    mVehicleDetailsCallback.onGetLengthFailure(error);
                    break;
                case GET_ENGINE_LOCATION:
                    ARSWLAppLogger.debugLog("REGISTER_USER Error response from Java web services :    " + error.toString());
                    mVehicleDetailsCallback.onGetEngineLocationFailure(error);
                    break;
                case GET_ENGINE_MANUFACTURER:
                    mVehicleDetailsCallback.onGetEngineManufacturerFailure(error);
                    break;
                case GET_RV_TYPE:
                    ARSWLAppLogger.debugLog("REGISTER_USER Error response from Java web services :    " + error.toString());
                    mVehicleDetailsCallback.onGetRvTypeFailure(error);
            }

        }
    };

    private Response.ErrorListener getAuthTokenErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Registration hears about a token failure with wasRequestSent false. Other request
            // types get the failure callback of their customer request.
            switch (mRequestType) {
                case REGISTER_USER:
                    mRegistrationUICallback.onRegistrationFailure(error, false);
                    break;
                default:
                    // A token failure for any non-registration type reaches the UI the same way a
                    // failed customer request does, e.g. a GET_RV_TYPE token failure calls
                    // onGetRvTypeFailure.
                    getCustomerRequestErrorListener.onErrorResponse(error);
            }
        }
    };

    /*
    * Enum for different types of requests handled by this class
    * */
    enum RequestType {
        /**
         * Each value maps to one endpoint in setRequestUrl and to one branch in each reply
         * listener.
         */
        REGISTER_USER, MY_VEHICLE, ADD_VEHICLE, ADD_TOWABLE_VEHICLE, ADD_RVV_VEHICLE, DELETE_VEHICLE, GET_VEHICLE_LENGTH, GET_ENGINE_MANUFACTURER, GET_ENGINE_LOCATION, GET_RV_TYPE
    }
}
