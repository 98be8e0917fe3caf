/*
 * Holds one roadside service record decoded from JSON by Gson: its type, claim counts, fuel
 * quantities with their units and its towing allowance. Each numeric field is boxed, so a key
 * missing from the JSON leaves it null rather than zero. Most fields have a getter, a setter and a
 * chaining with-method that mutates this same instance and returns it; towIncludedQty and
 * towExtraUnitAmt have only a getter and a setter. validateModel asks a Bean Validation validator
 * for violations.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

public class ARSService extends ARSBaseModel {
    @SerializedName("claimCount")
    @NonNull
    private Integer claimCount;

    /**
     * fuelQty is a whole-number Integer while fuelQtyCan is a Double; each has its own unit field,
     * fuelQtyUnit and fuelQtyUnitCan, which the JSON supplies separately.
     */
    @SerializedName("fuelQty")
    @NonNull
    private Integer fuelQty;

    @SerializedName("fuelQtyCan")
    @NonNull
    private Double fuelQtyCan;

    @SerializedName("fuelQtyUnit")
    @NonNull
    private String fuelQtyUnit;

    @SerializedName("fuelQtyUnitCan")
    @NonNull
    private String fuelQtyUnitCan;

    @SerializedName("maxClaimCount")
    @NonNull
    private Integer maxClaimCount;

    /**
     * Tow amounts arrive as strings, not numbers; any arithmetic needs an explicit parse, which
     * throws NumberFormatException on non-numeric text.
     */
    @SerializedName("towExtraUnitAmt")
    @NonNull
    private String towExtraUnitAmt;

    @SerializedName("towIncludedQty")
    @NonNull
    private String towIncludedQty;

    @SerializedName("towIncludedQtyUnit")
    @NonNull
    private String towIncludedQtyUnit;

    @SerializedName("type")
    @NonNull
    private String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ARSService withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Unboxing a null result, e.g. int n = getClaimCount() after the key was absent, throws
     * NullPointerException.
     */
    public Integer getClaimCount() {
        return claimCount;
    }

    public void setClaimCount(Integer claimCount) {
        this.claimCount = claimCount;
    }

    /**
     * Mutates and returns this, so new ARSService().withType(t).withClaimCount(2) yields one
     * object with both fields set; it is not a copy.
     */
    public ARSService withClaimCount(Integer claimCount) {
        this.claimCount = claimCount;
        return this;
    }

    public Integer getMaxClaimCount() {
        return maxClaimCount;
    }

    public void setMaxClaimCount(Integer maxClaimCount) {
        this.maxClaimCount = maxClaimCount;
    }

    public ARSService withMaxClaimCount(Integer maxClaimCount) {
        this.maxClaimCount = maxClaimCount;
        return this;
    }

    public Integer getFuelQty() {
        return fuelQty;
    }

    public void setFuelQty(Integer fuelQty) {
        this.fuelQty = fuelQty;
    }

    public ARSService withFuelQty(Integer fuelQty) {
        this.fuelQty = fuelQty;
        return this;
    }

    public String getFuelQtyUnit() {
        return fuelQtyUnit;
    }

    public void setFuelQtyUnit(String fuelQtyUnit) {
        this.fuelQtyUnit = fuelQtyUnit;
    }

    public ARSService withFuelQtyUnit(String fuelQtyUnit) {
        this.fuelQtyUnit = fuelQtyUnit;
        return this;
    }

    public Double getFuelQtyCan() {
        return fuelQtyCan;
    }

    public void setFuelQtyCan(Double fuelQtyCan) {
        this.fuelQtyCan = fuelQtyCan;
    }

    public ARSService withFuelQtyCan(Double fuelQtyCan) {
        this.fuelQtyCan = fuelQtyCan;
        return this;
    }


    public String getFuelQtyUnitCan() {
        return fuelQtyUnitCan;
    }

    public void setFuelQtyUnitCan(String fuelQtyUnitCan) {
        this.fuelQtyUnitCan = fuelQtyUnitCan;
    }

    public ARSService withFuelQtyUnitCan(String fuelQtyUnitCan) {
        this.fuelQtyUnitCan = fuelQtyUnitCan;
        return this;
    }

    public String getTowIncludedQtyUnit() {
        return towIncludedQtyUnit;
    }

    public void setTowIncludedQtyUnit(String towIncludedQtyUnit) {
        this.towIncludedQtyUnit = towIncludedQtyUnit;
    }

    @NonNull
    public String getTowIncludedQty() {
        return towIncludedQty;
    }

    public void setTowIncludedQty(@NonNull String towIncludedQty) {
        this.towIncludedQty = towIncludedQty;
    }

    @NonNull
    public String getTowExtraUnitAmt() {
        return towExtraUnitAmt;
    }

    public void setTowExtraUnitAmt(@NonNull String towExtraUnitAmt) {
        this.towExtraUnitAmt = towExtraUnitAmt;
    }

    public ARSService withTowIncludedQtyUnit(String towIncludedQtyUnit) {
        this.towIncludedQtyUnit = towIncludedQtyUnit;
        return this;
    }

    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
