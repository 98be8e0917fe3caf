/*
 * Registration result callback; wasRequestSent is false for token failures and true when the
 * registration POST failed.
 */
package com.syvadex.arsconsumer.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface JavaServicesRegistrationUICallback {
    void onRegistrationSuccess(JSONObject jsonObject);
    void onRegistrationFailure(VolleyError error, boolean wasRequestSent);
}
