/*
 * Gives every request model a token slot and a base check. Subclasses run that check first and
 * then run the validator on their own fields.
 */
package com.syvadex.ars.roadsideservices.models;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * Base of the SDK request models: each carries the access token that the SDK sends as
 * "Authorization: Bearer <token>" and that regenerateToken replaces after a 401.
 */
public abstract class ARSModel extends ARSBaseModel {

    /**
     * Transient, so Gson leaves it out of any body built from a subclass (the card payload is one).
     */
    @NotNull
    private transient String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The base check that subclasses run first: a request without a token is not sent. An empty
     * token (none stored yet) is sent: the server's 401 makes the SDK fetch one and replay the call.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return accessToken != null;
    }
}
