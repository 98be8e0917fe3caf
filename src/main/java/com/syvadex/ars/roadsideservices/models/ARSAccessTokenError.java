/*
 * Gson fills this from a 401 body. The errors list stays null when the body has no "errors" key,
 * so check it before reading any message.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of an API call refused for its token (401).
 */
public class ARSAccessTokenError {

    @SerializedName("errors")
    private List<ErrorsBean> errors;

    public List<ErrorsBean> getErrors() {
        return errors;
    }

    public static class ErrorsBean {

        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
