/*
 * Describes an extended status entry: items is read into ARSItems, whose _ref key holds a
 * reference value, and type is left untyped.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSExtendedStatus {
    @SerializedName("items")
    @Expose
    private ARSItems items;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives.
     */
    @SerializedName("type")
    @Expose
    private Object type;

    public ARSItems getItems() {
        return items;
    }

    public void setItems(ARSItems items) {
        this.items = items;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

}
