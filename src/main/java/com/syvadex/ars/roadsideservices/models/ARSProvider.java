/*
 * Carries a provider's id, company name and contact number as Gson reads them. There are only
 * getters, so instances come from parsed replies.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

/**
 * A service provider ("providers" of the provider list, "provider" of the request info).
 */
public class ARSProvider extends ARSBaseModel {

    @SerializedName("id")
    @NonNull
    private String id;

    @SerializedName("companyName")
    @NonNull
    private String companyName;

    @SerializedName("contactNumber")
    @NonNull
    private String contactNumber;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns true when validate(this) gives an empty violation set. The result rests on whatever
     * constraints the validator finds on these fields.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
