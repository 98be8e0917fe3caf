/*
 * Holds only the _ref key of the validate-and-tokenize extension; the value is untyped and is null
 * when the key is absent.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSValidateAndTokenizeRsExt {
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
