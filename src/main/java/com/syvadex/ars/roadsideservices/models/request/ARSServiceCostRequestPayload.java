/*
 * Collects the inputs for a service-cost request: action, consumer, session and login ids, a
 * member flag, partner and coupon codes, the disablement and destination locations, zip code,
 * distance, country code and dispatch date. The five id and flag strings and both locations have
 * with methods that set the value and return this for chaining. Each location is reachable through
 * two accessor names, so code using either name works on the same field. validateModel passes the
 * whole object to a javax Validator.
 */
package com.syvadex.ars.roadsideservices.models.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSBaseModel;
import com.syvadex.ars.roadsideservices.models.ARSLocation;
import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

/**
 * Model POJO for service cost request payload
 */
public class ARSServiceCostRequestPayload extends ARSBaseModel {

    /**
     * action id
     */
    @SerializedName("actionId")
    @NonNull
    private String actionId;

    /**
     * Each field in this class is marked with androidx NonNull, a lint hint rather than a Bean
     * Validation constraint, so validateModel checks none of them and unset fields stay null.
     */
    @SerializedName("consumerId")
    @NonNull
    private String consumerId;

    /**
     * session id
     */
    @SerializedName("sessionId")
    @NonNull
    private String sessionId;
    /**
     * login id
     */
    @SerializedName("loginId")
    @NonNull
    private String loginId;
    /**
     * member flag
     */
    @SerializedName("memberFlag")
    @NonNull
    private String memberFlag;

    /**
     * disablement address
     */
    @SerializedName("disablementAddress")
    @NonNull
    private ARSLocation disablementAddress;

    /**
     * partner code
     */
    @SerializedName("partnerCode")
    @NonNull
    private String partnerCode;

    /**
     * coupon code
     */
    @SerializedName("couponCode")
    @NonNull
    private String couponCode;

    /**
     * destination address
     */
    @SerializedName("destinationAddress")
    @NonNull
    private ARSLocation destinationAddress;

    /**
     * zipcode
     */
    @SerializedName("zipCode")
    @NonNull
    private String zipCode;

    /**
     * towing distance
     */
    @SerializedName("distance")
    @NonNull
    private String distance;

    /**
     * country code
     */
    @SerializedName("countryCode")
    @NonNull
    private String countryCode;

    /**
     * Dispatch date
     */
    @SerializedName("dispatchDate")
    @NonNull
    private String dispatchDate;

    /**
     * Stored as a plain String; no date format is parsed or checked in this class.
     */
    @NonNull
    public String getDispatchDate() {
        return dispatchDate;
    }

    /**
     * Stores the string unchanged; the NonNull on the parameter is only a hint to callers and
     * tooling.
     */
    public void setDispatchDate(@NonNull String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    @NonNull
    public ARSLocation getDisablementAddress() {
        return disablementAddress;
    }

    public void setDisablementAddress(@NonNull ARSLocation disablementAddress) {
        this.disablementAddress = disablementAddress;
    }

    @NonNull
    public ARSLocation getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(@NonNull ARSLocation destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    @NonNull
    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(@NonNull String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Distance travels as text, so the caller converts a number itself, for example 12.5 becomes
     * "12.5".
     */
    @NonNull
    public String getDistance() {
        return distance;
    }

    public void setDistance(@NonNull String distance) {
        this.distance = distance;
    }

    @NonNull
    public String getCouponCode() {
        return couponCode;
    }

    @NonNull
    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(@NonNull String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setCouponCode(@NonNull String couponCode) {
        this.couponCode = couponCode;
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Sets actionId and returns this, so withActionId(a).withSessionId(s).withLoginId(l) leaves
     * all three set on one instance.
     */
    public ARSServiceCostRequestPayload withActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ARSServiceCostRequestPayload withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public ARSServiceCostRequestPayload withLoginId(String loginId) {
        this.loginId = loginId;
        return this;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
    }

    public ARSServiceCostRequestPayload withMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
        return this;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public ARSServiceCostRequestPayload withConsumerId(String consumerId) {
        this.consumerId = consumerId;
        return this;
    }

    /**
     * Alias of getDisablementAddress that reads the same disablementAddress field.
     */
    public ARSLocation getARSCurrentLocation() {
        return disablementAddress;
    }

    /**
     * Writes disablementAddress, so it overwrites any value passed to setDisablementAddress and
     * the other way round; the last call wins.
     */
    public void setARSCurrentLocation(ARSLocation obj) {
        this.disablementAddress = obj;
    }

    public ARSServiceCostRequestPayload withARSCurrentLocation(ARSLocation obj) {
        this.disablementAddress = obj;
        return this;
    }

    /**
     * Alias of getDestinationAddress that reads destinationAddress.
     */
    public ARSLocation getARSDestinationLocation() {
        return destinationAddress;
    }

    public void setARSDestinationLocation(ARSLocation obj) {
        this.destinationAddress = obj;
    }

    /**
     * Shares a field with setDestinationAddress: for example, withARSDestinationLocation(a)
     * followed by setDestinationAddress(b) leaves b.
     */
    public ARSServiceCostRequestPayload withARSDestinationLocation(ARSLocation obj) {
        this.destinationAddress = obj;
        return this;
    }


    /**
     * Returns true when the validator reports no violations. Since this class declares no javax
     * constraints, only constraints inherited from superclasses can make it false.
     */
    @Override
    public boolean validateModel(Validator validator) {

        return validator.validate(this).isEmpty();
    }


}
