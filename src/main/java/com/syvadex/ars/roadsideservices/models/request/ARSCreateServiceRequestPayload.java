/*
 * Payload holding a session id and an ARSServiceRequest. Its with methods set a field and return
 * the same instance, so calls chain, as in new
 * ARSCreateServiceRequestPayload().withSessionId(id).withServiceRequest(req).
 */
package com.syvadex.ars.roadsideservices.models.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSBaseModel;
import com.syvadex.ars.roadsideservices.models.ARSServiceRequest;
import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * API request POJO for creating an roadside assistance service
 */
public class ARSCreateServiceRequestPayload extends ARSBaseModel {

    /**
     * session id
     */
    @SerializedName("sessionId")
    @NotNull
    private String sessionId;
    /**
     * Service Request information
     */
    @SerializedName("serviceRequest")
    @NonNull
    private ARSServiceRequest serviceRequest;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Mutates this instance instead of making a copy.
     */
    public ARSCreateServiceRequestPayload withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ARSServiceRequest getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(ARSServiceRequest serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public ARSCreateServiceRequestPayload withServiceRequest(ARSServiceRequest serviceRequest) {
        this.serviceRequest = serviceRequest;
        return this;
    }

    /**
     * validates the model
     *
     * @param validator validator object
     * @return true if the all objects are validated else false
     */
    @Override
    public boolean validateModel(Validator validator) {

        // Only sessionId carries a javax constraint. The androidx NonNull on serviceRequest is a
        // static-analysis hint that the validator does not read, so a null serviceRequest still
        // passes. The superclass validateModel is not called here.
        return validator.validate(this).isEmpty();
    }

}
