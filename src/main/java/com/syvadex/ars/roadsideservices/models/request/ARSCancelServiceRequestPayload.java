/*
 * A write-only body that the app fills through setters and Gson turns into JSON. A field left
 * unset stays null, and by default Gson leaves nulls out, so the server gets only the keys that
 * were set.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a cancel-service-request call
 */
public class ARSCancelServiceRequestPayload {

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("consumerId")
    private String consumerId;

    @SerializedName("cancelledBy")
    private String cancelledBy;

    @SerializedName("providerId")
    private String providerId;

    /**
     * Free text; nothing here limits its length or requires it.
     */
    @SerializedName("reason")
    private String reason;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
