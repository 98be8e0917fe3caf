/*
 * Card details for a request (number, expiry, merchant code, order number and postal code) held as
 * strings under capitalized JSON keys and nested as the Payload of ARSCCardRequestPayload.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.NotNull;

public class ARSCCardPayload {

    @SerializedName("CardNumber")
    @Expose
    @NotNull
    private String CardNumber;
    @SerializedName("ExpiryDate")
    @Expose
    @NotNull
    private String ExpiryDate;
    @SerializedName("MerchantCode")
    @Expose
    @NotNull
    private String MerchantCode;
    @SerializedName("OrderNumber")
    @Expose
    @NotNull
    private String OrderNumber;
    @SerializedName("PostalCode")
    @Expose
    @NotNull
    private String PostalCode;

    public String getCardNumber() {
        return CardNumber;
    }

    /**
     * Setters store the value as given, with no trimming or formatting, and unlike the header
     * there are no chaining with-methods.
     */
    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getMerchantCode() {
        return MerchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        MerchantCode = merchantCode;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

}
