/*
 * Volley JSON-object request that sends an Authorization header of the form "Bearer <token>",
 * using the token passed to the constructor; everything else is inherited from JsonObjectRequest.
 */
package com.syvadex.ars.roadsideservices.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonObjectRequest{
    private String mAccessToken;
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String AUTHORIZATION_HEADER_BEARER = "Bearer";

    public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String accessToken) {
        super(method, url, jsonRequest, listener, errorListener);
        this.mAccessToken = accessToken;
    }

    /**
     * Rebuilt on each call and holds only this one header; a null token gives the text "Bearer
     * null".
     */
    @Override
    public Map<String, String> getHeaders() {
        Map headers = new HashMap();
        headers.put(AUTHORIZATION_HEADER_KEY, AUTHORIZATION_HEADER_BEARER + " " + mAccessToken);
        return headers;
    }

    /**
     * Runs the inherited parser and discards its result.
     */
    public void parseResponse(NetworkResponse response){
        parseNetworkResponse(response);
    }
}
