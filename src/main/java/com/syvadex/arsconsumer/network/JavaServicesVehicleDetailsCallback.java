/*
 * Implemented by a context that receives vehicle-detail lookups: one success and one failure
 * method per lookup, chosen by the request type when the JSON reply or error arrives.
 */
package com.syvadex.arsconsumer.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface JavaServicesVehicleDetailsCallback {
    void onGetLengthSuccess(JSONObject jsonObject);
    void onGetLengthFailure(VolleyError error);
    void onGetEngineManufacturerSuccess(JSONObject jsonObject);
    void onGetEngineManufacturerFailure(VolleyError error);
    void onGetEngineLocationSuccess(JSONObject jsonObject);
    void onGetEngineLocationFailure(VolleyError error);
    void onGetRvTypeSuccess(JSONObject jsonObject);
    void onGetRvTypeFailure(VolleyError error);
}
