/*
 * Card and session fields for a payload's properties key, each held in its own wrapper type and
 * mapped to a lower-camel JSON key. Seven fields are marked @NotNull, while sessionId and
 * validateAndTokenizeRqExt are optional. Both ARSCCardBundleRequestPayload and
 * ARSCreditCardRequestPayload hold one of these without @Valid, so the @NotNull rules apply only
 * when a Validator is run on an ARSProperties instance itself.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.NotNull;

public class ARSProperties {
    @SerializedName("applicationId")
    @Expose
    @NotNull
    private ARSApplicationId applicationId;
    @SerializedName("cardNumber")
    @Expose
    @NotNull
    private ARSCardNumber cardNumber;
    @SerializedName("clientId")
    @Expose
    @NotNull
    private ARSClientId clientId;
    @SerializedName("creditCardExpirationDt")
    @Expose
    @NotNull
    private ARSCreditCardExpirationDt creditCardExpirationDt;
    @SerializedName("paymentMerchantId")
    @Expose
    @NotNull
    private ARSPaymentMerchantId paymentMerchantId;
    @SerializedName("postalCode")
    @Expose
    @NotNull
    private ARSPostalCode postalCode;
    /**
     * No constraint, so a request that omits the sessionId key still passes validation with this
     * field null.
     */
    @SerializedName("sessionId")
    @Expose
    private ARSSessionId sessionId;
    @SerializedName("token")
    @Expose
    @NotNull
    private ARSToken token;
    /**
     * Optional like sessionId; left null when the JSON has no validateAndTokenizeRqExt key.
     */
    @SerializedName("validateAndTokenizeRqExt")
    @Expose
    private ARSValidateAndTokenizeRqExt validateAndTokenizeRqExt;
    public ARSApplicationId getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(ARSApplicationId applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Getters and setters store and return the same reference with no copying or checks; their
     * order differs from the field order, which has no effect on the JSON mapping.
     */
    public ARSClientId getClientId() {
        return clientId;
    }

    public void setClientId(ARSClientId clientId) {
        this.clientId = clientId;
    }

    public ARSCardNumber getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(ARSCardNumber cardNumber) {
        this.cardNumber = cardNumber;
    }

    public ARSCreditCardExpirationDt getCreditCardExpirationDt() {
        return creditCardExpirationDt;
    }

    public void setCreditCardExpirationDt(ARSCreditCardExpirationDt creditCardExpirationDt) {
        this.creditCardExpirationDt = creditCardExpirationDt;
    }

    public ARSPaymentMerchantId getPaymentMerchantId() {
        return paymentMerchantId;
    }

    public void setPaymentMerchantId(ARSPaymentMerchantId paymentMerchantId) {
        this.paymentMerchantId = paymentMerchantId;
    }

    public ARSPostalCode getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(ARSPostalCode postalCode) {
        this.postalCode = postalCode;
    }

    public ARSSessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(ARSSessionId sessionId) {
        this.sessionId = sessionId;
    }

    public ARSToken getToken() {
        return token;
    }

    public void setToken(ARSToken token) {
        this.token = token;
    }

    public ARSValidateAndTokenizeRqExt getValidateAndTokenizeRqExt() {
        return validateAndTokenizeRqExt;
    }

    public void setValidateAndTokenizeRqExt(ARSValidateAndTokenizeRqExt validateAndTokenizeRqExt) {
        this.validateAndTokenizeRqExt = validateAndTokenizeRqExt;
    }

}
