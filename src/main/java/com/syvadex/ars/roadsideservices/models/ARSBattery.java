/*
 * Gson-mapped battery detail holding whether the vehicle stopped while driving, with plain and
 * chained setters; validateModel returns true only when the validator reports no constraint
 * violations.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

/**
 * Battery
 * <p>
 * Battery model class
 */
public class ARSBattery extends ARSBaseModel {

    /**
     * The androidx NonNull is a lint hint, not a Bean Validation constraint, so validate still
     * returns true when this Boolean is null.
     */
    @NonNull
    @SerializedName("vehicleStoppedWhileDriving")
    private Boolean vehicleStoppedWhileDriving;

    @NonNull
    public Boolean getVehicleStoppedWhileDriving() {
        return vehicleStoppedWhileDriving;
    }

    public void setVehicleStoppedWhileDriving(Boolean vehicleStoppedWhileDriving) {
        this.vehicleStoppedWhileDriving = vehicleStoppedWhileDriving;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public ARSBattery withVehicleStoppedWhileDriving(Boolean vehicleStoppedWhileDriving) {
        this.vehicleStoppedWhileDriving = vehicleStoppedWhileDriving;
        return this;
    }

    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSBattery>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;
        return true;
    }
}
