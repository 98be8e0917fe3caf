/*
 * Describes one vehicle as Gson-mapped public fields, mostly strings, including the renewal and
 * expiry values.
 */
package com.syvadex.arsconsumer.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VehicleModel {

    @SerializedName("vehicleID")
    public String mVehicleId;

    @SerializedName("vin")
    public String mVin;

    @SerializedName("year")
    public String mYear;

    /**
     * Starts as an empty string, and Gson leaves that default in place when the JSON has no make
     * key.
     */
    @SerializedName("make")
    public String mMake = "";

    @SerializedName("model")
    public String mModel;

    @SerializedName("color")
    public String mColor;

    @SerializedName("vehicleCoverageLimit")
    public String mVehicleCoverageLimit;

    @SerializedName("isPendingForRenewal")
    public String mIsPendingRenewal;

    @SerializedName("expirationDate")
    public String mExpiryDate;

    /**
     * Stays at N when the JSON omits willExpire.
     */
    @SerializedName("willExpire")
    public String mWillExpire="N";

    /**
     * This is a primitive, so a missing key reads as false.
     */
    @SerializedName("warrantyExpired")
    public boolean mWarrantyExpired;

    @SerializedName("vehicleType")
    @NonNull
    public String  mVehicleType;

    @SerializedName("rvType")
    @NonNull
    public String  mRvType;

    @SerializedName("ownershipStartDate")
    @NonNull
    public String  mOwnershipStartDate;

}
