/*
 * One name/value pair that Gson reads from the session reply. Both are null when their key is
 * absent, and nothing here checks the name.
 */
package com.syvadex.ars.roadsideservices.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * A name/value setting the session hands to the app ("environmentVars"), e.g. CSRContact.
 */
public class ARSEnvVarSessionResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
