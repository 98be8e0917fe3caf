/*
 * Models a vehicle with its coverage and dispatch attributes, mapped to JSON keys through
 * @SerializedName. Every field has a getter and setter, and chaining with... methods cover the
 * coverage amount and the descriptive fields. All values are Strings, including numeric-looking
 * ones such as year, gallons and coverage miles. Of the fields declared here only year and vin
 * carry Bean Validation constraints, and validateModel returns true when the validator reports no
 * violation.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

public class ARSVehicle extends ARSBaseModel {
    @NonNull
    public String getCoverageMiles() {
        return coverageMiles;
    }

    public void setCoverageMiles(@NonNull String coverageMiles) {
        this.coverageMiles = coverageMiles;
    }

    @NonNull
    public String getDispatchPromotionCode() {
        return dispatchPromotionCode;
    }

    public void setDispatchPromotionCode(@NonNull String dispatchPromotionCode) {
        this.dispatchPromotionCode = dispatchPromotionCode;
    }

    @NonNull
    public String getGasAmount() {
        return gasAmount;
    }

    public void setGasAmount(@NonNull String gasAmount) {
        this.gasAmount = gasAmount;
    }

    @NonNull
    public String getGasNbrGallons() {
        return gasNbrGallons;
    }

    public void setGasNbrGallons(@NonNull String gasNbrGallons) {
        this.gasNbrGallons = gasNbrGallons;
    }

    @NonNull
    public String getVehiclePropID() {
        return vehiclePropID;
    }

    public void setVehiclePropID(@NonNull String vehiclePropID) {
        this.vehiclePropID = vehiclePropID;
    }

    @NonNull
    public String getSuspendIndicator() {
        return suspendIndicator;
    }

    public void setSuspendIndicator(@NonNull String suspendIndicator) {
        this.suspendIndicator = suspendIndicator;
    }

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
    @SerializedName("coverageMiles")
    private String coverageMiles;

    @NonNull
    @SerializedName("dispatchPromotionCode")
    private String dispatchPromotionCode;

    @NonNull
    @SerializedName("gasAmount")
    private String gasAmount;

    @NonNull
    @SerializedName("gasNbrGallons")
    private String gasNbrGallons;

    @NonNull
    @SerializedName("vehiclePropID")
    private String vehiclePropID;

    @NonNull
    @SerializedName("suspendIndicator")
    private String suspendIndicator;

    @NonNull
    @SerializedName("rentalorborrowedflag")
    private String rentalorborrowedflag;

    public String getCoverageAmount() {
        return coverageAmount;
    }

    public void setCoverageAmount(String coverageAmount) {
        this.coverageAmount = coverageAmount;
    }

    /**
     * Assigns the field and returns this same instance so calls can chain, as the other with...
     * methods in this class do.
     */
    public ARSVehicle withCoverageAmount(String coverageAmount) {
        this.coverageAmount = coverageAmount;
        return this;
    }

    @SerializedName("coverageAmount")
    @NonNull
    private String coverageAmount;

    @SerializedName("make")
    @NonNull
    private String make;

    @SerializedName("model")
    @NonNull
    private String model;

    @SerializedName("year")
    @Min(1950)
    @Pattern(regexp="(^[0-9]{4}$)")
    @NonNull
    private String year;

    @SerializedName("color")
    @NonNull
    private String color;

    /**
     * The whole value must be exactly 17 ASCII letters or digits, in either case, while null
     * passes. A 17-character alphanumeric code passes; 16 or 18 characters, or any hyphen or
     * space, fail.
     */
    @SerializedName("vin")
    @Pattern(regexp="[A-Z0-9a-z]{17}")
    @NonNull
    private String vin;

    @SerializedName("vehicleID")
    @NonNull
    private String vehicleID;

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public ARSVehicle withMake(String make) {
        this.make = make;
        return this;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ARSVehicle withModel(String model) {
        this.model = model;
        return this;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ARSVehicle withYear(String year) {
        this.year = year;
        return this;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ARSVehicle withColor(String color) {
        this.color = color;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ARSVehicle withVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public ARSVehicle withVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
        return this;
    }

    public String getEquipmentClass() {
        return equipmentClass;
    }

    public void setEquipmentClass(String equipmentClass) {
        this.equipmentClass = equipmentClass;
    }

    public ARSVehicle withEquipmentClass(String equipmentClass) {
        this.equipmentClass = equipmentClass;
        return this;
    }

    /**
     * Returns true only when the violation set is empty. The messages are dropped, so a false
     * result does not say whether year, vin or some other constraint failed.
     */
    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSVehicle>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }

}
