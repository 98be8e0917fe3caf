/*
 * A Volley JSON request that sends a bearer token with each call. The constructor keeps the token,
 * and getHeaders adds it as the Authorization header whenever Volley asks for headers.
 */
package com.syvadex.arsconsumer.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonObjectRequest {

    private String mAccessToken;
    public static final String AUTHORIZATION_HEADER_BEARER = "Bearer";
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";

    public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener,
                                   String accessToken) {
        super(method, url, jsonRequest, listener, errorListener);
        mAccessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new map holding only the Authorization header, so no headers from the parent
        // class are kept. For example, the token abc produces "Bearer abc".
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION_HEADER_KEY, AUTHORIZATION_HEADER_BEARER + " " + mAccessToken);
        return headers;
    }

}
