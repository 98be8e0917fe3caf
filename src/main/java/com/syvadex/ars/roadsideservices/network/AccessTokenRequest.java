/*
 * A Volley string request whose only header is a Basic credential, built once in the constructor.
 */
package com.syvadex.ars.roadsideservices.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request to the token endpoint. The client is named by the Basic credential
 * (base64 of "clientId:clientSecret"), so clientId is not sent separately.
 */
public class AccessTokenRequest extends StringRequest {
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String AUTHORIZATION_HEADER_BASIC = "Basic";
    private String mAuthValue;

    public AccessTokenRequest(int method, String clientId, String basicEncoded, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Built once from the encoded credential passed in; for example, "abc" gives "Basic abc".
        // Nothing here does the encoding.
        mAuthValue = AUTHORIZATION_HEADER_BASIC + " " + basicEncoded;
    }

    /**
     * Returns a new map on each call holding only Authorization, so the base request's headers are
     * not merged in.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION_HEADER_KEY, mAuthValue);
        return headers;
    }
}
