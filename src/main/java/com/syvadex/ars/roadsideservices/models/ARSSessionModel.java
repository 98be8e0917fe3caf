/*
 * Holds session data: a merchant id, a session id and a list of environment-variable entries,
 * bound to JSON keys by @SerializedName. validateModel checks the Bean Validation constraints
 * declared on those fields and returns true only when none is violated.
 */
package com.syvadex.ars.roadsideservices.models;

import com.syvadex.ars.roadsideservices.models.response.ARSEnvVarSessionResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.NotEmpty;

import org.hibernate.validator.constraints.NotBlank;

public class ARSSessionModel extends ARSModel {

    public ARSSessionModel() { }

    public String getMerchantId() {

        return merchantId;
    }

    public void setMerchantId(String merchantId) {

        this.merchantId = merchantId;
    }

    public void setSessionId(String sessionId) {

        this.sessionId = sessionId;
    }

    public String getSessionId() { return sessionId; }

    public List<ARSEnvVarSessionResponse> getEnvironmentVars() {

        return environmentVars;
    }

    public void setEnvironmentVars( List<ARSEnvVarSessionResponse> environmentVars) {

        this.environmentVars = environmentVars;
    }

    @NotBlank
    @SerializedName("merchantId")
    private String merchantId;

    @NotBlank
    @SerializedName("sessionId")
    private String sessionId;

    @NotEmpty
    @SerializedName("environmentVars")
    private List<ARSEnvVarSessionResponse> environmentVars;


    /**
     * Returns false when any of the three field constraints fails, e.g. a session whose
     * environmentVars list is empty but whose ids are filled.
     */
    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSSessionModel>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }
}
