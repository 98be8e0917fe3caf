/*
 * Adds client credentials to the create-session request and replaces the base validity rule with
 * one that demands them.
 */
package com.syvadex.ars.roadsideservices.models.request;

import javax.validation.Validator;

/**
 * Create-session request that also carries the client credentials: createNewSession fetches the
 * access token with them before it creates the session, so no token is needed up front.
 */
public class ARSCreateSessionNewRequest extends ARSCreateSessionRequest {

    private String clientId;

    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * The credentials take the place of the base token check, since the token is fetched with them.
     */
    @Override
    public boolean validateModel(Validator validator) {
        // The checks run in order: both credentials non-null and non-empty, then a payload
        // present, then the payload's own check. The && chain stops at the first failure, so a
        // null payload is never dereferenced. The base check is not called, so no access token is
        // needed.
        return clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty()
                && getCreateSessionRequestPayload() != null && getCreateSessionRequestPayload().validateModel(validator);
    }
}
