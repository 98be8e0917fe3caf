/*
 * Holds a Gson-mapped response whose keys are additionalItems, additionalProperties, properties,
 * required and type. The nested properties object is read through ARSProperties, which leads on to
 * ARSValidateAndTokenizeRsExt and the other nested types.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ARSCCardBundleResponse {

    /**
     * Boolean wrappers are used instead of primitives, so an absent key leaves null rather than
     * false, and callers must null-check before unboxing.
     */
    @SerializedName("additionalItems")
    @Expose
    private Boolean additionalItems;
    @SerializedName("additionalProperties")
    @Expose
    private Boolean additionalProperties;
    @SerializedName("properties")
    @Expose
    private ARSProperties properties;
    @SerializedName("required")
    @Expose
    private List<Object> required = null;
    @SerializedName("type")
    @Expose
    private Object type;

    public Boolean getAdditionalItems() {
        return additionalItems;
    }

    public void setAdditionalItems(Boolean additionalItems) {
        this.additionalItems = additionalItems;
    }

    public Boolean getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Boolean additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public ARSProperties getProperties() {
        return properties;
    }

    public void setProperties(ARSProperties properties) {
        this.properties = properties;
    }

    public List<Object> getRequired() {
        return required;
    }

    public void setRequired(List<Object> required) {
        this.required = required;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

}
