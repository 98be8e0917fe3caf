/*
 * Carries the fields of a customer request as public mutable members that Gson maps to JSON keys
 * through @SerializedName. The class assigns nothing itself, so every member starts null until the
 * caller sets it. The @NonNull marks are lint hints only and do not stop null values. By default
 * Gson leaves null fields out of its output, so only the members that were assigned reach the
 * JSON.
 */
package com.syvadex.arsconsumer.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class JavaServicesCustomerRequestModel {

    /**
     * Gson matches keys exactly, so appId here and appID further down are separate keys. Both can
     * appear in the same object.
     */
    @SerializedName("appId")
    @NonNull
    public String mAppId;

    @SerializedName("partnerCode")
    @NonNull
    public String mPartnerCode;

    @SerializedName("channelID")
    @NonNull
    public String mChannelId;

    @SerializedName("policyNumber")
    @NonNull
    public String mPolicyNumber;

    @SerializedName("vehicleId")
    @NonNull
    public String mVehicleId;

    /**
     * zip and zipCode below are separate keys that hold separate values.
     */
    @SerializedName("zip")
    @NonNull
    public String mZip;

    @SerializedName("firstName")
    @NonNull
    public String mFirstName;

    @SerializedName("lastName")
    @NonNull
    public String mLastName;

    @SerializedName("streetAddress")
    @NonNull
    public String mStreetAddress;

    @SerializedName("city")
    @NonNull
    public String mCity;

    /**
     * Uses the boxed Integer type, so an unset year stays null and is left out rather than sent as
     * 0.
     */
    @SerializedName("year")
    @NonNull
    public Integer mYear;

    @SerializedName("make")
    @NonNull
    public String mMake;

    @SerializedName("model")
    @NonNull
    public String mModel;

    @SerializedName("color")
    @NonNull
    public String mColor;

    @SerializedName("vin")
    @NonNull
    public String mVin;

    @SerializedName("mobileNumber")
    @NonNull
    public String mMobileNumber;

    @SerializedName("state")
    @NonNull
    public String mState;

    @SerializedName("clientId")
    @NonNull
    public String mClientId;

    @SerializedName("zipCode")
    @NonNull
    public String mZipCode;

    @SerializedName("macAddress")
    @NonNull
    public String mMacAddress;

    @SerializedName("deviceToken")
    @NonNull
    public String mDeviceToken;

    /**
     * The membership number fields differ only in key spelling: membershipNbr, memberShipNumber
     * and membershipNumber. Each goes out under its own key, so setting one does not fill the
     * others.
     */
    @SerializedName("membershipNbr")
    @NonNull
    public String mMemberIdGoodSam;

    @SerializedName("memberShipNumber")
    @NonNull
    public String mMemberIdGoodSamDelete;

    @SerializedName("membershipNumber")
    @NonNull
    public String mMemberIdGoodSamAdd;

    @SerializedName("mobileNbr")
    @NonNull
    public String mMobileNumberGoodSam;

    /**
     * Differs from channelID above only in case, and Gson treats the two as distinct keys.
     */
    @SerializedName("channelId")
    @NonNull
    public String mChannelIdGoodSam;

    @SerializedName("appID")
    @NonNull
    public String mAppIdGoodSam;

    @SerializedName("clientID")
    @NonNull
    public String mClientIdGoodSam;

    @SerializedName("lengthOrClass")
    @NonNull
    public String mLengthOrClass;

    @SerializedName("vehicleType")
    @NonNull
    public String mVehicleType;

    @SerializedName("engineLocation")
    @NonNull
    public String mEngineLocation;

    @SerializedName("engineManufacturer")
    @NonNull
    public String mEngineManufacturer ;


    /**
     * memberID is yet another key, distinct from every membership number key above.
     */
    @SerializedName("memberID")
    @NonNull
    public String mMemberId ;

    @SerializedName("rvvehicleType")
    @NonNull
    public String  mRVVehicleType;

    @SerializedName("rvType")
    @NonNull
    public String  mRVType;

    @SerializedName("ownershipStartDate")
    @NonNull
    public String   mOwnershipStartDate;

    /**
     * Sent as a JSON string, not a JSON boolean.
     */
    @SerializedName("isRenewal")
    @NonNull
    public String   mIsRenewal;

    @SerializedName("email")
    @NonNull
    public String   mEmail;

}
