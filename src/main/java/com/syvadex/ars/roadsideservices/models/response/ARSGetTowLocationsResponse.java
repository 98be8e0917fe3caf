/*
 * Holds the tow-locations reply as a Gson-mapped list of ARSDealerLocation entries, with a
 * code-set access token and regeneration flag and a chainable setter for the list.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetTowLocationsResponse {

    /**
     * The explicit null remains when the JSON has no locations key; an empty array yields an empty
     * list.
     */
    @SerializedName("locations")
    @NonNull
    private List<ARSDealerLocation> locations = null;

    private String accessToken;
    public boolean isTokenRegenerated;

    public void setTokenRegenerated(boolean tokenRegenerated) {
        isTokenRegenerated = tokenRegenerated;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<ARSDealerLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<ARSDealerLocation> locations) {
        this.locations = locations;
    }

    public ARSGetTowLocationsResponse withLocations(List<ARSDealerLocation> locations) {
        this.locations = locations;
        return this;
    }

    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSGetTowLocationsResponse>> constraintViolationSet = validator.validate(this);
        return constraintViolationSet.isEmpty();
    }
}
