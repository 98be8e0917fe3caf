/*
 * Carries the per-service-type details of a request, read from the JSON keys battery, gas,
 * lockoutType and tire, with plain getters and setters. validateModel returns true when the
 * validator reports no violations.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSServiceTypeOptions extends ARSBaseModel {

    @SerializedName("battery")
    private ARSBattery battery;

    @SerializedName("gas")
    private String gas;

    @SerializedName("lockoutType")
    private String lockoutType;

    @SerializedName("tire")
    private ARSTire tire;



    public ARSBattery getBattery() {
        return battery;
    }

    public void setBattery(ARSBattery battery) {
        this.battery = battery;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getLockoutType() {
        return lockoutType;
    }

    public void setLockoutType(String lockoutType) {
        this.lockoutType = lockoutType;
    }

    public ARSTire getTire() {
        return tire;
    }

    public void setTire(ARSTire tire) {
        this.tire = tire;
    }

    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSServiceTypeOptions>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }
}
