/*
 * Gson-mapped holder with four Boolean flags, a type string and an ARSProperties object, each
 * under a fixed JSON key and marked @Expose; its keys and types are identical to
 * ARSCCardBundleRequestPayload. It is not an ARSModel and has no constraints, so it offers no
 * validateModel.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ARSCreditCardRequestPayload {
    /**
     * Boxed Boolean: when the key is missing from the JSON the value stays null, so unboxing a
     * getter result without a null check can throw.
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
