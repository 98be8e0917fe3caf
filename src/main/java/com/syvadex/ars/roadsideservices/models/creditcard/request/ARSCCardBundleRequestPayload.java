/*
 * Gson-mapped holder for a bundle payload: four Boolean flags, a type string and an ARSProperties
 * object, each tied to a fixed JSON key by @SerializedName and marked @Expose. It has exactly the
 * same keys and types as ARSCreditCardRequestPayload and carries no validation constraints of its
 * own.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSCCardBundleRequestPayload {

    /**
     * Boxed Boolean, so a key missing from the JSON leaves the field null rather than false, and
     * the getters can return null.
     */
    @SerializedName("additionalItems")
    @Expose
    private Boolean additionalItems;
    @SerializedName("additionalItemsSpecified")
    @Expose
    private Boolean additionalItemsSpecified;
    @SerializedName("additionalProperties")
    @Expose
    private Boolean additionalProperties;
    @SerializedName("additionalPropertiesSpecified")
    @Expose
    private Boolean additionalPropertiesSpecified;
    @SerializedName("properties")
    @Expose
    private ARSProperties properties;
    /**
     * Free-form string; no check limits which values it holds.
     */
    @SerializedName("type")
    @Expose
    private String type;
    public Boolean getAdditionalItems() {
        return additionalItems;
    }

    public void setAdditionalItems(Boolean additionalItems) {
        this.additionalItems = additionalItems;
    }

    public Boolean getAdditionalItemsSpecified() {
        return additionalItemsSpecified;
    }

    public void setAdditionalItemsSpecified(Boolean additionalItemsSpecified) {
        this.additionalItemsSpecified = additionalItemsSpecified;
    }

    public Boolean getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Boolean additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public Boolean getAdditionalPropertiesSpecified() {
        return additionalPropertiesSpecified;
    }

    public void setAdditionalPropertiesSpecified(Boolean additionalPropertiesSpecified) {
        this.additionalPropertiesSpecified = additionalPropertiesSpecified;
    }

    public ARSProperties getProperties() {
        return properties;
    }

    public void setProperties(ARSProperties properties) {
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
