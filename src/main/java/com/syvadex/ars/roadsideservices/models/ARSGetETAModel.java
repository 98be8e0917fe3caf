/*
 * Carries the coordinates and partner code for an ETA lookup passed to RoadsideSDK.getETA, with
 * Gson mapping longitude and latitude to the short JSON keys long and lat.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

/**
 * Class to represent ARSGetETA Model
 */
public class ARSGetETAModel extends ARSModel {

    /**
     * Primitive double: when unset or missing from the JSON it stays 0.0, which is exactly the
     * value Utils.validateETAinput rejects; latitude behaves the same way.
     */
    @SerializedName("long")
    @NonNull
    private double longitude;
    @SerializedName("lat")
    @NonNull
    private double latitude;



    @SerializedName("partnerCode")
    @NonNull
    private String partnerCode;


    @NonNull
    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(@NonNull String partnerCode) {
        this.partnerCode = partnerCode;
    }

    @NonNull
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(@NonNull double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSGetETAModel>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;
        return true;

    }
}
