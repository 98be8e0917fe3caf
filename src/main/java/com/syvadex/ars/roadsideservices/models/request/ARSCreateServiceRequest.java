package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * API request POJO for creating an roadside assistance service
 */

public class ARSCreateServiceRequest extends ARSModel {

    /**
     * Service Request Payload
     */
    @NotNull
    private ARSCreateServiceRequestPayload mPayload;

    /**
     * set create service payload
     *
     * @param mPayload create service payload
     */
    public void setCreateServiceRequest(ARSCreateServiceRequestPayload mPayload) {
        this.mPayload = mPayload;
    }

    /**
     * get create service payload
     *
     * @return create service payload
     */
    public ARSCreateServiceRequestPayload getCreateServiceRequest() {
        return mPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // The order matters. The null check stops a missing payload from throwing, and the payload
        // then validates its own fields instead of relying on @NotNull here.
        return super.validateModel(validator)
                //validating payload
                && mPayload != null && mPayload.validateModel(validator);
    }
}
