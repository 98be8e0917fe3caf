/*
 * Holds a service cost record decoded from JSON by Gson: base cost, per-mile rate, total distance,
 * total cost and two ARSDiscount objects for the regular and coupon discounts. No value here is
 * computed; every field reflects what the JSON held, and absent keys stay null. serviceType, cost,
 * totalDistance and totalCost also offer chaining with-methods that mutate and return this; the
 * other fields have only setters.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

public class ARSServiceCost extends ARSBaseModel {
    @SerializedName("cost")
    @NonNull
    private Double cost;

    @SerializedName("costPerMile")
    @NonNull
    private String costPerMile;

    /**
     * The field name is capitalised and maps to the lowercase key "discount"; setDiscount assigns
     * it without this because the parameter name differs in case.
     */
    @SerializedName("discount")
    @NonNull
    private ARSDiscount Discount;

    @SerializedName("couponDiscount")
    @NonNull
    private ARSDiscount couponDiscount;

    /**
     * fuelQty is a String here while ARSService carries its fuelQty as an Integer, so values do
     * not pass between the two without parsing.
     */
    @SerializedName("fuelQty")
    @NonNull
    private String fuelQty;

    @SerializedName("serviceType")
    @NonNull
    private String serviceType;

    @SerializedName("totalCost")
    @NonNull
    private Double totalCost;

    @SerializedName("totalDistance")
    @NonNull
    private Double totalDistance;

    @SerializedName("towIncludedDistanceQty")
    @NonNull
    private String towIncludedDistanceQty;

    @NonNull
    public ARSDiscount getDiscount() {
        return Discount;
    }

    public void setDiscount(@NonNull ARSDiscount discount) {
        Discount = discount;
    }

    @NonNull
    public ARSDiscount getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(@NonNull ARSDiscount couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    @NonNull
    public String getCostPerMile() {
        return costPerMile;
    }

    public void setCostPerMile(@NonNull String costPerMile) {
        this.costPerMile = costPerMile;
    }

    @NonNull
    public String getTowIncludedDistanceQty() {
        return towIncludedDistanceQty;
    }

    public void setTowIncludedDistanceQty(@NonNull String towIncludedDistanceQty) {
        this.towIncludedDistanceQty = towIncludedDistanceQty;
    }

    @NonNull
    public String getFuelQty() {
        return fuelQty;
    }

    public void setFuelQty(@NonNull String fuelQty) {
        this.fuelQty = fuelQty;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public ARSServiceCost withServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public ARSServiceCost withCost(Double cost) {
        this.cost = cost;
        return this;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public ARSServiceCost withTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
        return this;
    }

    /**
     * Returns the total exactly as decoded; this class does not derive it from cost, distance or
     * discounts, and it may be null.
     */
    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public ARSServiceCost withTotalCost(Double totalCost) {
        this.totalCost = totalCost;
        return this;
    }

    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }

}
