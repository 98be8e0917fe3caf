/*
 * Groups the three nested objects found under properties in ARSCCardBundleResponse: encrypted
 * data, message status and the validate-and-tokenize extension. Gson maps each of them to its own
 * class.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSProperties {
    @SerializedName("encryptedData")
    @Expose
    private ARSEncryptedData encryptedData;
    @SerializedName("msgStatus")
    @Expose
    private ARSMsgStatus msgStatus;
    /**
     * Maps to ARSValidateAndTokenizeRsExt, whose only content is a _ref value. Each of these three
     * fields is null when its key is absent.
     */
    @SerializedName("validateAndTokenizeRsExt")
    @Expose
    private ARSValidateAndTokenizeRsExt validateAndTokenizeRsExt;

    public ARSEncryptedData getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(ARSEncryptedData encryptedData) {
        this.encryptedData = encryptedData;
    }

    public ARSMsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(ARSMsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public ARSValidateAndTokenizeRsExt getValidateAndTokenizeRsExt() {
        return validateAndTokenizeRsExt;
    }

    public void setValidateAndTokenizeRsExt(ARSValidateAndTokenizeRsExt validateAndTokenizeRsExt) {
        this.validateAndTokenizeRsExt = validateAndTokenizeRsExt;
    }

}
