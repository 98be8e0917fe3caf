/*
 * Carries the point and zip code to check, plus the inherited token. It validates in two stages
 * like the other request models.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * Request POJO for checking that a point (and zip code) lies in the service area
 */
public class ARSGetServiceAreaValidationRequest extends ARSModel {

    /**
     * The coordinates carry no constraint and start at 0.0, so a request with unset coordinates
     * still passes validation.
     */
    private double latitude;

    private double longitude;

    @NotNull
    private String zipCode;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * False when the token is null. Otherwise validate(this) reports a violation only for a null
     * zipCode or token; an empty zip code passes.
     */
    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }
}
