package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * API request POJO for creating an customer feedback
 */
public class ARSCreateFeedbackRequest extends ARSModel {

    /**
     * Request Payload object
     */
    @NotNull
    private ARSCreateFeedbackRequestPayload mRequestPayload;

    /**
     * set create feedback request
     *
     * @param requestPayload request payload
     */
    public void setCreateFeedbackRequestPayload(ARSCreateFeedbackRequestPayload requestPayload) {
        this.mRequestPayload = requestPayload;
    }

    /**
     * get create feedback request
     *
     * @return request payload
     */
    public ARSCreateFeedbackRequestPayload getCreateFeedbackRequestPayload() {
        return mRequestPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            // mRequestPayload has no @Valid, so the payload's own fields are not validated here.
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }
}
