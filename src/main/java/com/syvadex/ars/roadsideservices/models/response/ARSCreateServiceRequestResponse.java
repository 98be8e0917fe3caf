/*
 * Gson reads requestId from the reply. The token and the flag are set afterwards in code, and the
 * public flag can also be read or written directly.
 */
package com.syvadex.ars.roadsideservices.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the five create-service-request calls: the id of the new request, which the tracker
 * later polls with.
 */
public class ARSCreateServiceRequestResponse {

    @SerializedName("requestId")
    private String requestId;

    /**
     * These are unannotated, so Gson keys them by field name. The primitive flag reads false
     * until it is set.
     */
    private String accessToken;

    /**
     * Public and writable both directly and through setTokenRegenerated. There is no getter, so
     * readers use the field itself.
     */
    public boolean isTokenRegenerated;

    public String getRequestId() {
        return requestId;
    }

    public void setTokenRegenerated(boolean tokenRegenerated) {
        isTokenRegenerated = tokenRegenerated;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
