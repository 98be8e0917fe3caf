/*
 * Wraps a list of CCValidationFailure entries read from the JSON key "Failure", with a capital F,
 * exposing it through a getter and setter. validateModel returns true when the validator finds no
 * violations.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class BRVFailure extends ARSBaseModel {



    public List<CCValidationFailure> getCcValidationFailure() {
        return ccValidationFailure;
    }

    public void setCcValidationFailure(List<CCValidationFailure> ccValidationFailure) {
        this.ccValidationFailure = ccValidationFailure;
    }

    @SerializedName("Failure")
    @Expose
    private List<CCValidationFailure> ccValidationFailure = null;
    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<BRVFailure>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }
}
