package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * (GET) API request POJO
 *  - To get the service request information.
 */

public class ARSGetServiceRequestInfo extends ARSModel {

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
     * Set RequestID.
     *
     * @param requestID requestId passed.
     */
    public void setRequestId(String requestID) {
        this.requestId = requestID;
    }

    /**
     * Get RequestID.
     *
     * @return requestId
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Set SesssionID.
     *
     * @param sessionID sessionId passed.
     */
    public void setSessionId(String sessionID) {
        this.sessionId = sessionID;
    }

    /**
     * Get Session ID.
     *
     * @return sessionId
     */
    public String getSesssionId() {
        // Spelled getSesssionId, the same as in ARSGetProvidersRequest. It returns the value
        // stored by setSessionId.
        return this.sessionId;
    }

    /**
     * Base-class checks run first. A false there skips the null checks on requestId and sessionId.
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
