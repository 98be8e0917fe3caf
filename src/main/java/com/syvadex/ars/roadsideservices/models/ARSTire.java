/*
 * Describes tire-service details (vehicle type, replacement tire, and whether a spare is
 * available) as a Gson-mapped bean with getters and setters. validateModel returns true when the
 * validator finds no violations.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSTire extends ARSBaseModel {

    @SerializedName("vehicleType")
    @NonNull
    private String vehicleType;

    @SerializedName("replacementTire")
    @NonNull
    private String replacementTire;

    /**
     * This is a boxed Boolean, so a missing JSON key leaves it null, and unboxing getGotSpare()
     * into a boolean then throws NullPointerException.
     */
    @SerializedName("gotSpare")
    @NonNull
    private Boolean gotSpare;

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getReplacementTire() {
        return replacementTire;
    }

    public void setReplacementTire(String replacementTire) {
        this.replacementTire = replacementTire;
    }

    public Boolean getGotSpare() {
        return gotSpare;
    }

    public void setGotSpare(Boolean gotSpare) {
        this.gotSpare = gotSpare;
    }

    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSTire>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }
}
