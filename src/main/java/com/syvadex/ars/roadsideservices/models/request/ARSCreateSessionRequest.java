package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * API request POJO for creating an roadside assistance session
 */
public class ARSCreateSessionRequest extends ARSModel {

    /**
     * Request Payload object
     */
    @NotNull
    private ARSCreateSessionRequestPayload requestPayload;

    /**
     * get create session payload
     *
     * @return create service payload
     */
    public ARSCreateSessionRequestPayload getCreateSessionRequestPayload() {
        return requestPayload;
    }

    /**
     * set create service payload
     *
     * @param rqstPayload create service payload
     */
    public void setCreateSessionRequestPayload(ARSCreateSessionRequestPayload rqstPayload) {
        this.requestPayload = rqstPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // The null check comes first, so a missing payload returns false instead of throwing. The
        // payload then checks its own fields.
        return super.validateModel(validator)
                //validating payload
                && requestPayload != null && requestPayload.validateModel(validator);
    }
}
