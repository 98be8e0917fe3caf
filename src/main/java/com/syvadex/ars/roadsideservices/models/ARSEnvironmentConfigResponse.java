/*
 * Wraps an array of ARSEnvironmentConfig entries; without Valid on the array, validation does not
 * cascade into the entries, so validateModel returns true.
 */
package com.syvadex.ars.roadsideservices.models;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSEnvironmentConfigResponse  extends ARSBaseModel {

    public ARSEnvironmentConfig[] environmentconfig;


    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSEnvironmentConfigResponse>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;

        return true;
    }

}
