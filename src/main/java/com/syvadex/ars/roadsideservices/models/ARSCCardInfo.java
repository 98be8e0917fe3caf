/*
 * Carries a tokenized card's details for payment calls, all as Strings mapped by Gson under their
 * SerializedName keys, with a no-argument constructor, getters and setters. validateModel runs the
 * given Validator over the object and returns true only for an empty violation set. No field here
 * carries a Bean Validation annotation, so that set is empty and the result is true.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSCCardInfo extends ARSBaseModel {
    @SerializedName("maskedCardNumber")
    private String maskedCardNumber;


    @SerializedName("tokenRefGuid")
    private String tokenRefGuid;


    @SerializedName("expirationDate")
    private String expirationDate;

    @SerializedName("cardBrand")
    private String cardBrand;


    @SerializedName("token")
    private String token;

    /**
     * Gson uses this no-argument constructor when building the object from JSON, leaving every
     * field null until a key sets it.
     */
    public ARSCCardInfo(){
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * Declared after its accessors; Gson maps by the SerializedName key, so where the field sits
     * has no effect on parsing.
     */
    @SerializedName("transactionAmount")
    private String transactionAmount;

    @SerializedName("billingZipCode")
    private String billingZipCode;

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public String getTokenRefGuid() {
        return tokenRefGuid;
    }

    public void setTokenRefGuid(String tokenRefGuid) {
        this.tokenRefGuid = tokenRefGuid;
    }

    /**
     * Kept as text, with no set of allowed values enforced here.
     */
    @SerializedName("purchaseCardLevel3Indicator")
    private String purchaseCardLevel3Indicator;

    public String getPurchaseCardLevel3Indicator() {
        return purchaseCardLevel3Indicator;
    }

    public void setPurchaseCardLevel3Indicator(String purchaseCardLevel3Indicator) {
        this.purchaseCardLevel3Indicator = purchaseCardLevel3Indicator;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }



    @SerializedName("paymentMerchantId")
    private String paymentMerchantId;

    public String getPaymentMerchantId() {
        return paymentMerchantId;
    }

    public void setPaymentMerchantId(String paymentMerchantId) {
        this.paymentMerchantId = paymentMerchantId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSCCardInfo>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;


        return true;
    }
}
