/*
 * Has the same shape as the access-token request, but for the card service: a string request with
 * one Basic Authorization header.
 */
package com.syvadex.ars.roadsideservices.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request to the card service's token endpoint, authorised with the Basic credential the
 * caller passes in.
 */
public class CCardTokenRequest extends StringRequest {
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String AUTHORIZATION_HEADER_BASIC = "Basic";
    private String mAuthValue;

    public CCardTokenRequest(int method, String basicOauth, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // The credential arrives already encoded and is used as given; for example, "xyz" gives
        // "Basic xyz".
        mAuthValue = AUTHORIZATION_HEADER_BASIC + " " + basicOauth;
    }

    /**
     * Builds a fresh map on each call, with Authorization as its only entry.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION_HEADER_KEY, mAuthValue);
        return headers;
    }
}
