/*
 * Makes the OAuth token call of the customer API through Volley. The credentials header is built
 * each time Volley asks for headers, by reading the id and secret resources from the application
 * instance. The grant type travels as a form parameter. The token JSON reaches the caller's
 * listener as a plain string.
 */
package com.syvadex.arsconsumer.network;

import android.util.Base64;

import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.R;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The OAuth token request of the customer API: a client-credentials grant whose client id and
 * secret come from the app's string resources and go in a Basic Authorization header. The answer
 * is the token JSON as text.
 */
public class CustomStringRequest extends StringRequest {
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String AUTHORIZATION_HEADER_BASIC = "Basic";
    public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";

    public CustomStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        ConsumerApplication application = ConsumerApplication.getInstance();
        // The id and secret are joined with a colon and Base64 encoded with NO_WRAP, so the header
        // has no line break. For example, abc and xyz become abc:xyz, which gives "Basic
        // YWJjOnh5eg==".
        String credentials = application.getString(R.string.java_api_client_id) + ":"
                + application.getString(R.string.java_api_client_secret);
        Map<String, String> headers = new HashMap<>();
        headers.put(AUTHORIZATION_HEADER_KEY, AUTHORIZATION_HEADER_BASIC + " "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Volley sends getParams as a form body only for methods with a body, such as POST, so the
        // grant type reaches the server only when method is one of them.
        params.put("grant_type", GRANT_TYPE_CLIENT_CREDENTIALS);
        return params;
    }
}
