/*
 * Wraps a single _ref key; SerializedName is needed because the Java field is named ref without
 * the underscore.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSItems {
    @SerializedName("_ref")
    @Expose
    private Object ref;

    public Object getRef() {
        return ref;
    }

    public void setRef(Object ref) {
        this.ref = ref;
    }

}
