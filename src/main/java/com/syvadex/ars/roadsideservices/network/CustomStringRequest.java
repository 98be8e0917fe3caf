/*
 * Volley string request that sends a bearer Authorization header; unlike the JSON variant, it
 * builds the header value once in the constructor.
 */
package com.syvadex.ars.roadsideservices.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CustomStringRequest extends StringRequest {
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String AUTHORIZATION_HEADER_BEARER = "Bearer";
    private String mAuthValue;

    /**
     * The token comes before the URL here, the reverse of the JSON request's argument order; for
     * example, token abc stores "Bearer abc".
     */
    public CustomStringRequest(int method, String accessToken, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mAuthValue = AUTHORIZATION_HEADER_BEARER + " " + accessToken;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION_HEADER_KEY, mAuthValue);
        return headers;
    }
}
