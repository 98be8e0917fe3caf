/*
 * Holds the driver that Gson reads from a service request's info: a name, a contact number and an
 * optional position. The fields are reached only through getters.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

/**
 * The driver sent to a service request ("driver" of the request info). Latitude and longitude are
 * boxed, so an absent position reads null.
 */
public class ARSDriver extends ARSBaseModel {

    @SerializedName("name")
    @NonNull
    private String name;

    @SerializedName("contactNumber")
    @NonNull
    private String contactNumber;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    public String getName() {
        return name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Passes when validate(this) finds no constraint violations. The boxed coordinates carry no
     * constraint, so a driver with no position can still pass.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
