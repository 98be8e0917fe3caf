/*
 * Names the session and app whose benefits are asked for; the token comes from the base class.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * Request POJO for get benefits of a session
 */
public class ARSGetBenefitsRequest extends ARSModel {

    @NotNull
    private String sessionId;

    @NotNull
    private String appId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }
}
