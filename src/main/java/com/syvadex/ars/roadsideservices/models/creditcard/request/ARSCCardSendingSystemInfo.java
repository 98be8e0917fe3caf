/*
 * System details nested as SendingSystemInfo inside ARSCCardHeader: application code, system id,
 * name and version, each a required string under a capitalized JSON key.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.validation.constraints.NotNull;

public class ARSCCardSendingSystemInfo {
    /**
     * The capitalized field names match the JSON keys, and setters assign them directly because
     * the lower-case parameter names differ.
     */
    @SerializedName("CmsApplicationCd")
    @Expose
    @NotNull
    private String CmsApplicationCd;
    @SerializedName("SystemId")
    @Expose
    @NotNull
    private String SystemId;
    @SerializedName("SystemName")
    @Expose
    @NotNull
    private String SystemName;
    @SerializedName("SystemVersion")
    @Expose
    @NotNull
    private String SystemVersion;

    public String getCmsApplicationCd() {
        return CmsApplicationCd;
    }

    public void setCmsApplicationCd(String cmsApplicationCd) {
        CmsApplicationCd = cmsApplicationCd;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String systemId) {
        SystemId = systemId;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

}
