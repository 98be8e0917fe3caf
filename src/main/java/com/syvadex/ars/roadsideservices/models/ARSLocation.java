/*
 * Holds a latitude and longitude that the app sets and Gson writes out. Both are primitives, so an
 * unset coordinate goes out as 0.0.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

/**
 * A point of the service-cost payload (disablement and destination address).
 */
public class ARSLocation extends ARSBaseModel {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public ARSLocation() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Valid when the validator reports no violations. The fields here carry no constraint, so any
     * pair of values passes them.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
