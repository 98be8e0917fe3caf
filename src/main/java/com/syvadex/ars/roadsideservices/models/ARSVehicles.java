/*
 * A smaller vehicle shape: make, model, year, color, vin, equipment class and a rental-or-borrowed
 * flag, mapped to JSON keys by @SerializedName, with getters, setters and chaining with... methods
 * for the descriptive fields. It repeats ARSVehicle's year and vin constraints in its own
 * declarations, so a change to one class's rule is not seen by the other. validateModel reports
 * whether the validator found no violations.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

public class ARSVehicles extends ARSBaseModel {

    @NonNull
    public String getRentalorborrowedflag() {
        return rentalorborrowedflag;
    }

    public void setRentalorborrowedflag(@NonNull String rentalorborrowedflag) {
        this.rentalorborrowedflag = rentalorborrowedflag;
    }

    @NonNull

    @SerializedName("equipmentClass")
    private String equipmentClass;

    @NonNull
    @SerializedName("rentalorborrowedflag")
    private String rentalorborrowedflag;

    @SerializedName("make")
    @NonNull
    private String make;

    @SerializedName("model")
    @NonNull
    private String model;

    /**
     * A null year passes; otherwise it must be exactly four digits and at least 1950, so "1987"
     * passes and "1949" fails.
     */
    @SerializedName("year")
    @Min(1950)
    @Pattern(regexp="(^[0-9]{4}$)")
    @NonNull
    private String year;

    @SerializedName("color")
    @NonNull
    private String color;

    /**
     * The whole value must be exactly 17 letters or digits; null passes.
     */
    @SerializedName("vin")
    @Pattern(regexp="[A-Z0-9a-z]{17}")
    @NonNull
    private String vin;


    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    /**
     * Assigns and returns this instance, so new ARSVehicles().withMake(a).withModel(b) fills one
     * object.
     */
    public ARSVehicles withMake(String make) {
        this.make = make;
        return this;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ARSVehicles withModel(String model) {
        this.model = model;
        return this;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ARSVehicles withYear(String year) {
        this.year = year;
        return this;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ARSVehicles withColor(String color) {
        this.color = color;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ARSVehicles withVin(String vin) {
        this.vin = vin;
        return this;
    }


    public String getEquipmentClass() {
        return equipmentClass;
    }

    public void setEquipmentClass(String equipmentClass) {
        this.equipmentClass = equipmentClass;
    }

    public ARSVehicles withEquipmentClass(String equipmentClass) {
        this.equipmentClass = equipmentClass;
        return this;
    }

    /**
     * Returns true only when the validator returns no violations for this instance.
     */
    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSVehicles>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }

}
