package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
* API request POJO for getting roadside assistance providers
*/
public class ARSGetProvidersRequest extends ARSModel {

    /**
     * Request ID to be provided.
     */
    @NotNull
    private String requestId;

    /**
     * RSA Session Identifier
     */
    @NotNull
    private String sessionId;

    /**
     * To know the consumer id information
     */
    private String consumerId;

    /**
     * Set RequestID.
     * @param requestId requestId passed.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Get RequestID.
     * @return requestId
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Set SesssionID.
     * @param sessionId sessionId passed.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *Get Session ID.
     * @return sessionId
     */
    public String getSesssionId() {
        // The getter is spelled getSesssionId, unlike setSessionId. Both read and write the same
        // sessionId field.
        return this.sessionId;
    }

    /**
     * Set consumer id.
     *
     * @param consumerId consumer id
     */
    public void setConsumerId(String consumerId) {
        // consumerId has no @NotNull, so null here does not break this class's own constraints.
        this.consumerId = consumerId;
    }

    /**
     * Get consumer id.
     *
     * @return consumer id
     */
    public String getConsumerId() {
        return this.consumerId;
    }

    /**
     * Base-class checks run first. Only when they pass are requestId and sessionId checked for
     * null.
     */
    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }
}
