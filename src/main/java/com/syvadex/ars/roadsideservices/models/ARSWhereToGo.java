/*
 * The app builds this through setters and sends it as a tow-location query. It names who asks
 * (contact number, country, consumer and app ids, source) and the point to search around. There
 * are no getters, so only Gson reads the fields when it writes the body.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

/**
 * Where a tow may go: the point near which tow locations are looked up, and who asks.
 */
public class ARSWhereToGo extends ARSBaseModel {

    @SerializedName("contactNumber")
    @NonNull
    private String contactNumber;

    @SerializedName("countryCd")
    @NonNull
    private String countryCd;

    @SerializedName("consumerId")
    @NonNull
    private String consumerId;

    @SerializedName("appId")
    @NonNull
    private String appId;

    /**
     * The coordinates are primitives that start at 0.0. A request whose coordinate setters were
     * never called still writes a point instead of leaving the keys out.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("source")
    @NonNull
    private String source;

    public ARSWhereToGo() {
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Follows the same rule as the other models: true only when the validator returns no
     * violations.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
