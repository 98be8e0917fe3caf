/*
 * Header block for a card request, nested as the Header of ARSCCardRequestPayload, with a
 * sending-system code, a language preference and an ARSCCardSendingSystemInfo object under
 * capitalized JSON keys.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.NotNull;

public class ARSCCardHeader {

    @SerializedName("CustLangPref")
    @Expose
    @NotNull
    private String CustLangPref;
    @SerializedName("SendingSystemCd")
    @Expose
    @NotNull
    private String SendingSystemCd;
    @SerializedName("SendingSystemInfo")
    @Expose
    @NotNull
    private ARSCCardSendingSystemInfo SendingSystemInfo;

    public String getCustLangPref() {
        return CustLangPref;
    }

    public void setCustLangPref(String custLangPref) {
        CustLangPref = custLangPref;
    }

    public String getSendingSystemCd() {
        return SendingSystemCd;
    }

    public void setSendingSystemCd(String sendingSystemCd) {
        SendingSystemCd = sendingSystemCd;
    }

    public ARSCCardSendingSystemInfo getSendingSystemInfo() {
        return SendingSystemInfo;
    }

    public void setSendingSystemInfo(ARSCCardSendingSystemInfo sendingSystemInfo) {
        SendingSystemInfo = sendingSystemInfo;
    }

    /**
     * Fluent form of setSendingSystemInfo that returns this, so a header can be built in one
     * chained expression.
     */
    public ARSCCardHeader withSendingSystemInfo(ARSCCardSendingSystemInfo sendingSystemInfo) {
        this.SendingSystemInfo = sendingSystemInfo;
        return this;
    }
}
