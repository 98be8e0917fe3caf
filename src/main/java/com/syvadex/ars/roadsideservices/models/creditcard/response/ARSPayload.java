/*
 * Carries the tokenized card details read from the Payload key: token reference, masked number,
 * brand and level-3 indicator, all kept as strings.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.NotNull;

public class ARSPayload {

    /**
     * These NotNull constraints are checked only when a javax Validator is run on this object;
     * Gson itself fills any missing key with null without complaint.
     */
    @SerializedName("CardBrand")
    @Expose
    @NotNull
    private String CardBrand;
    @SerializedName("MaskedCardNumber")
    @Expose
    @NotNull
    private String MaskedCardNumber;
    /**
     * Kept as a String, so a value such as "true" must be compared as text, for example with
     * equalsIgnoreCase, rather than unboxed as a Boolean.
     */
    @SerializedName("PurchaseCardLevel3Indicator")
    @Expose
    @NotNull
    private String PurchaseCardLevel3Indicator;
    @SerializedName("TokenRefGuid")
    @Expose
    @NotNull
    private String TokenRefGuid;

    public String getCardBrand() {
        return CardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.CardBrand = cardBrand;
    }

    public String getMaskedCardNumber() {
        return MaskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.MaskedCardNumber = maskedCardNumber;
    }

    public String getPurchaseCardLevel3Indicator() {
        return PurchaseCardLevel3Indicator;
    }

    public void setPurchaseCardLevel3Indicator(String purchaseCardLevel3Indicator) {
        this.PurchaseCardLevel3Indicator = purchaseCardLevel3Indicator;
    }

    public String getTokenRefGuid() {
        return TokenRefGuid;
    }

    public void setTokenRefGuid(String tokenRefGuid) {
        this.TokenRefGuid = tokenRefGuid;
    }

}
