/*
 * Holds the tow and non-tow ETA strings from a Gson-mapped reply, with plain getters and setters
 * and no validation; a missing key leaves its value null.
 */
package com.syvadex.ars.roadsideservices.models.response;

import com.google.gson.annotations.SerializedName;

public class ARSGetETAResponse {
    @SerializedName("towETA")
    private String towETA;

    @SerializedName("nonTowETA")
    private String nonTowETA;

    public String getTowETA() {
        return towETA;
    }

    public void setTowETA(String towETA) {
        this.towETA = towETA;
    }

    public String getNonTowETA() {
        return nonTowETA;
    }

    public void setNonTowETA(String nonTowETA) {
        this.nonTowETA = nonTowETA;
    }
}
