/*
 * Holds an error body decoded by Gson from an API response, with a field for each key shape the
 * body may use: an errors list with requestId, Error with ErrorCode, a BRVFailure object, and
 * error with error_description. Gson fills only the keys present in the JSON, so every other field
 * stays null and callers must check each getter before use. validateModel reports whether a Bean
 * Validation validator finds no constraint violation on this object.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.validation.Validator;

public class ARSOpenAPIError extends ARSBaseModel {
    @SerializedName("errors")
    @Expose
    private List<ARSError> errors;

    @SerializedName("requestId")
    @Expose
    private String requestId;

    /**
     * JSON keys are case-sensitive, so "Error" here and "error" below bind to two separate fields.
     */
    @SerializedName("Error")
    @Expose
    private String error;

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;

    @SerializedName("BRVFailure")
    @Expose
    private BRVFailure BRVFailure;

    @SerializedName("error_description")
    @Expose
    private String errorDescriptionValidateCC;

    @SerializedName("error")
    @Expose
    private String errorValidateCC;

    public String getErrorValidateCC() {
        return errorValidateCC;
    }

    public void setErrorValidateCC(String errorValidateCC) {
        this.errorValidateCC = errorValidateCC;
    }

    public String getErrorDescriptionValidateCC() {
        return errorDescriptionValidateCC;
    }

    public void setErrorDescriptionValidateCC(String errorDescriptionValidateCC) {
        this.errorDescriptionValidateCC = errorDescriptionValidateCC;
    }

    public com.syvadex.ars.roadsideservices.models.BRVFailure getBRVFailure() {
        return BRVFailure;
    }

    public void setBRVFailure(com.syvadex.ars.roadsideservices.models.BRVFailure BRVFailure) {
        this.BRVFailure = BRVFailure;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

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

    /**
     * Returns true only when validate yields an empty violation set; the violations themselves are
     * dropped, so callers learn only pass or fail.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }


}
