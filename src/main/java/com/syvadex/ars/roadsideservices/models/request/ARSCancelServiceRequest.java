/*
 * Request model pairing a requestId with an ARSCancelServiceRequestPayload, both marked NotNull
 * for Bean Validation.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

public class ARSCancelServiceRequest extends ARSModel {

    @NotNull
    private ARSCancelServiceRequestPayload cancelServiceRequestPayload;
    @NotNull
    private String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCancelServiceRequestPayload(ARSCancelServiceRequestPayload cancelServiceRequestPayload) {
        this.cancelServiceRequestPayload = cancelServiceRequestPayload;
    }

    public ARSCancelServiceRequestPayload getCancelServiceRequestPayload() {
        return cancelServiceRequestPayload;
    }

    /**
     * Runs the superclass check first and returns false at once if it fails. Otherwise the
     * validator checks this object's own NotNull fields. Without a Valid annotation it does not
     * descend into the payload's constraints.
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
