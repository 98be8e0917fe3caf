/*
 * Describes one dealer or tow location as Gson maps it from JSON: address parts, coordinates,
 * distance, hours, contact details, tow coverage and rating. Most fields carry androidx NonNull,
 * which only guides lint and nullness checks. The one Bean Validation rule is the Pattern on
 * zipCd, so validate, through validateModel, fails only when a non-null zip code breaks that
 * pattern. Some fields also have with-methods that set the value and return this, so a location
 * can be built in one chained expression.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.Pattern;

public class ARSDealerLocation extends ARSBaseModel {

    /**
     * Pattern must match the whole string: 5 to 7 ASCII letters or digits. "12345" and "A1B2C3"
     * pass, while "1234" (too short), "12345-6789" (hyphen) and "A1B 2C3" (space) fail. Bean
     * Validation treats null as valid for Pattern, so a missing zip code does not fail validation.
     */
    @SerializedName("zipCd")
    @NonNull
    @Pattern(regexp="[A-Z0-9a-z]{5,7}")
    private String zipCd;

    @NonNull
    public String getZipCd() {
        return zipCd;
    }

    public void setZipCd(@NonNull String zipCd) {
        this.zipCd = zipCd;
    }

    /**
     * Free text; no set of destination types is enforced here.
     */
    @SerializedName("destinationType")
    @NonNull
    private String destinationType;

    @NonNull
    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(@NonNull String destinationType) {
        this.destinationType = destinationType;
    }

    @SerializedName("street")
    @NonNull
    private String street;

    @NonNull
    public String getStreet() {
        return street;
    }

    public void setStreet(@NonNull String street) {
        this.street = street;
    }

    @SerializedName("cityName")
    @NonNull
    private String cityName;

    @NonNull
    public String getCityName() {
        return cityName;
    }

    public void setCityName(@NonNull String cityName) {
        this.cityName = cityName;
    }

    @SerializedName("stateCd")
    @NonNull
    private String stateCd;

    @NonNull
    public String getStateCd() {
        return stateCd;
    }

    public void setStateCd(@NonNull String stateCd) {
        this.stateCd = stateCd;
    }

    /**
     * Gson reads and writes this field under the key countrtyCd exactly as spelled, while the
     * accessors are named CountryCd; editing the SerializedName changes the JSON key itself.
     */
    @SerializedName("countrtyCd")
    @NonNull
    private String countrtyCd;
    @NonNull
    public String getCountryCd() {
        return countrtyCd;
    }

    public void setCountryCd(@NonNull String countrtyCd) {
        this.countrtyCd = countrtyCd;
    }

    @SerializedName("ppuFlag")
    @NonNull
    private String ppuFlag;

    @NonNull
    public String getPpuFlag() {
        return ppuFlag;
    }

    public void setPpuFlag(@NonNull String ppuFlag) {
        this.ppuFlag = ppuFlag;
    }

    /**
     * The fields from dealerId through contactNumber have accessors without NonNull markers, plus
     * a with-method that returns this for chaining.
     */
    @SerializedName("dealerId")
    @NonNull
    private String dealerId;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public ARSDealerLocation withDealerId(String dealerId) {
        this.dealerId = dealerId;
        return this;
    }

    @SerializedName("name")
    @NonNull
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ARSDealerLocation withName(String name) {
        this.name = name;
        return this;
    }

    @SerializedName("address")
    @NonNull
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ARSDealerLocation withAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * Boxed Double, so a key missing from the JSON leaves null, and assigning the getter's result
     * to a primitive double then throws NullPointerException; longitude and distance behave the
     * same way.
     */
    @SerializedName("latitude")
    @NonNull
    private Double latitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public ARSDealerLocation withLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    @SerializedName("longitude")
    @NonNull
    private Double longitude;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public ARSDealerLocation withLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    @SerializedName("distance")
    @NonNull
    private Double distance;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public ARSDealerLocation withDistance(Double distance) {
        this.distance = distance;
        return this;
    }

    @SerializedName("contactNumber")
    @NonNull
    private String contactNumber;

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public ARSDealerLocation withContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
        return this;
    }

    /**
     * Opening and closing times are plain Strings, and no time format is checked.
     */
    @SerializedName("openFrom")
    @NonNull
    private String openFrom;

    @NonNull
    public String getOpenFrom() {
        return openFrom;
    }

    public void setOpenFrom(@NonNull String openFrom) {
        this.openFrom = openFrom;
    }

    @SerializedName("closeAt")
    @NonNull
    private String closeAt;

    @NonNull
    public String getCloseAt() {
        return closeAt;
    }

    public void setCloseAt(@NonNull String closeAt) {
        this.closeAt = closeAt;
    }

    /**
     * A String, not a Boolean, so callers compare text rather than test a flag.
     */
    @SerializedName("isTowCovered")
    @NonNull
    private String isTowCovered;

    @NonNull
    public String getIsTowCovered() {
        return isTowCovered;
    }

    public void setIsTowCovered(@NonNull String isTowCovered) {
        this.isTowCovered = isTowCovered;
    }

    /**
     * The coverage distance is stored as text, and its unit comes separately from
     * coverageDistanceUnit, so reading a distance takes both fields.
     */
    @SerializedName("coverageDistanceNbr")
    @NonNull
    private String coverageDistanceNbr;

    @NonNull
    public String getCoverageDistanceNbr() {
        return coverageDistanceNbr;
    }

    public void setCoverageDistanceNbr(@NonNull String coverageDistanceNbr) {
        this.coverageDistanceNbr = coverageDistanceNbr;
    }

    @SerializedName("coverageDistanceUnit")
    @NonNull
    private String coverageDistanceUnit;

    @NonNull
    public String getCoverageDistanceUnit() {
        return coverageDistanceUnit;
    }

    public void setCoverageDistanceUnit(@NonNull String coverageDistanceUnit) {
        this.coverageDistanceUnit = coverageDistanceUnit;
    }

    /**
     * Unlike its setter's parameter, the field has no NonNull marker, and getRating returns null
     * when the JSON lacks the key; webSite follows the same pattern.
     */
    @SerializedName("rating")
    private String rating;

    public String getRating() {
        return rating;
    }

    public void setRating(@NonNull String rating) {

        this.rating = rating;
    }

    @SerializedName("webSite")
    private String webSite;

    public String getWebSite() {
        return this.webSite;
    }

    public void setWebSite(@NonNull String webSite) {
        this.webSite = webSite;

    }

    /**
     * Snake-case JSON key, and the accessor names follow it.
     */
    @SerializedName("place_id")
    private String place_id;

    public String getPlace_id() {
        return this.place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    /**
     * The only constraint checked is the zipCd Pattern, so this returns false only for a non-null
     * zip code outside the 5 to 7 alphanumeric form.
     */
    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSDealerLocation>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;
        return true;
    }

}
