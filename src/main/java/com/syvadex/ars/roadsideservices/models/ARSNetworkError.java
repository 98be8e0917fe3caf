/*
 * Holds an error body parsed by Gson: a request id and a list of ARSError entries, with plain
 * accessors and a validateModel that returns true when the validator reports no violations.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSNetworkError extends ARSBaseModel {

    @SerializedName("requestId")
    @Expose
    private String requestId;
    /**
     * Starts null and stays null when the JSON has no errors key, so a caller has to check before
     * iterating. Expose matters only when Gson is built with excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("errors")
    @Expose
    private List<ARSError> errors = null;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<ARSError> getErrors() {
        return errors;
    }

    public void setErrors(List<ARSError> errors) {
        this.errors = errors;
    }

    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSNetworkError>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;
        return true;
    }
}
