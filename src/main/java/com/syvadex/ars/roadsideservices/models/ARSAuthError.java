/*
 * Gson maps the token endpoint's error body. getMessage returns null when that body has no
 * "message" key.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the token endpoint, which carries a single message instead of a list.
 */
public class ARSAuthError {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
