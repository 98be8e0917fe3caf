/*
 * Holds a person's name, contact number and identifiers as a Gson-mapped model that can check
 * itself against its Bean Validation constraints. Callers fill the fields through the setters and
 * then call validateModel with a Validator. That call reports only whether any constraint failed,
 * not which one.
 */
package com.syvadex.arsconsumer.missing_models;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

public class ARSPersonalInfo extends ARSBaseModel {

    @SerializedName("firstName")
    @NotBlank
    @NonNull
    private String firstName;

    @SerializedName("lastName")
    @NotBlank
    @NonNull
    private String lastName;

    @SerializedName("contactNumber")
    @Pattern(regexp = "(^[0-9]{10}$)")
    @NonNull
    private String contactNumber;

    /**
     * Only the androidx lint annotation applies here, so validateModel accepts a null or blank
     * memberId. The same holds for consumerId below.
     */
    @SerializedName("memberId")
    @NonNull
    private String memberId;

    @SerializedName("consumerId")
    @NonNull
    private String consumerId;

    /**
     * Follows the same ten-digit rule as contactNumber, and null also passes.
     */
    @SerializedName("friendPhoneNumber")
    @Pattern(regexp = "(^[0-9]{10}$)")
    @NonNull
    private String friendPhoneNumber;

    @NonNull
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @NonNull
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @NonNull
    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @NonNull
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @NonNull
    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    @NonNull
    public String getFriendPhoneNumber() {
        return friendPhoneNumber;
    }

    public void setFriendPhoneNumber(String friendPhoneNumber) {
        this.friendPhoneNumber = friendPhoneNumber;
    }

    /**
     * Runs every constraint declared on this object through the given validator and returns true
     * only when the violation set is empty. The details of any violation are discarded.
     */
    @Override
    public boolean validateModel(Validator validator) {
        Set<ConstraintViolation<ARSPersonalInfo>> validationResult = validator.validate(this);
        return (validationResult.isEmpty());
    }
}
