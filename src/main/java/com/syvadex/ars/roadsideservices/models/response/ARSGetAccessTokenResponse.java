/*
 * Gson maps the snake_case key "access_token" to accessToken. The value is null when the reply
 * lacks that key.
 */
package com.syvadex.ars.roadsideservices.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token endpoint (client-credentials grant).
 */
public class ARSGetAccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
