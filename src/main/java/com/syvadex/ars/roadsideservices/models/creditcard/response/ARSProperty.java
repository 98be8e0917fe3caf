/*
 * Models one status property: an extended status, an id, and three message fields for error code,
 * status code and status description. Gson deserializes each of them from its camel-case key.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSProperty {
    /**
     * Leads to ARSExtendedStatus, which in turn holds ARSItems, so the chain extendedStatus,
     * items, ref must be null-checked at each step.
     */
    @SerializedName("extendedStatus")
    @Expose
    private ARSExtendedStatus extendedStatus;
    /**
     * Untyped, so a JSON number arrives as a Double and a JSON string as a String.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("msgErrorCd")
    @Expose
    private ARSMsgErrorCd msgErrorCd;
    @SerializedName("msgStatusCd")
    @Expose
    private ARSMsgStatusCd msgStatusCd;
    @SerializedName("msgStatusDesc")
    @Expose
    private ARSMsgStatusDesc msgStatusDesc;

    public ARSExtendedStatus getExtendedStatus() {
        return extendedStatus;
    }

    public void setExtendedStatus(ARSExtendedStatus extendedStatus) {
        this.extendedStatus = extendedStatus;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public ARSMsgErrorCd getMsgErrorCd() {
        return msgErrorCd;
    }

    public void setMsgErrorCd(ARSMsgErrorCd msgErrorCd) {
        this.msgErrorCd = msgErrorCd;
    }

    public ARSMsgStatusCd getMsgStatusCd() {
        return msgStatusCd;
    }

    public void setMsgStatusCd(ARSMsgStatusCd msgStatusCd) {
        this.msgStatusCd = msgStatusCd;
    }

    public ARSMsgStatusDesc getMsgStatusDesc() {
        return msgStatusDesc;
    }

    public void setMsgStatusDesc(ARSMsgStatusDesc msgStatusDesc) {
        this.msgStatusDesc = msgStatusDesc;
    }

}
