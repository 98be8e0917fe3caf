/*
 * Gson fills message from one error object. It reads null when that object has no "message" key.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "errors" list of an API error body.
 */
public class ARSError {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
