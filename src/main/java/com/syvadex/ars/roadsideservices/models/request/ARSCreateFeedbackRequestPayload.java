/*
 * A write-only body that Gson serialises. It ties one rating and its comments to a single session,
 * request, consumer and provider.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a create-feedback call: the rating and comments a consumer gives a finished request
 */
public class ARSCreateFeedbackRequestPayload {

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("consumerId")
    private String consumerId;

    @SerializedName("providerId")
    private String providerId;

    /**
     * A primitive, so it is always sent, as 0 when setRating was never called. Nothing here keeps
     * the value within a scale.
     */
    @SerializedName("rating")
    private int rating;

    /**
     * Left null, comments is dropped from the JSON under Gson's default, whereas rating is always
     * written.
     */
    @SerializedName("comments")
    private String comments;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
