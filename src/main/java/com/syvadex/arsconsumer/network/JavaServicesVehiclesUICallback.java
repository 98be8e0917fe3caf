/*
 * Callback for add, list and delete vehicle requests; list failures carry no error, and delete
 * success carries no reply body.
 */
package com.syvadex.arsconsumer.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface JavaServicesVehiclesUICallback {
    void onAddVehicleSuccess(JSONObject jsonObject);
    void onAddVehicleFailure(VolleyError error);
    void onGetMyVehiclesSuccess(JSONObject jsonObject);
    void onGetMyVehiclesFailure();
    void onDeleteSuccess();
    void onDeleteFailure(VolleyError error);
}
