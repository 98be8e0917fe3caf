/*
 * Builds the body of a roadside service request, serialised to JSON by Gson under the keys given,
 * and checks it with Bean Validation. validateModel runs every constraint on this object and
 * returns true only when none fails. Customer identity, contact and time zone strings must be
 * non-null and match their patterns; the nested address, vehicle, service option and card objects
 * need only be non-null. The flag, transaction, login and card bundle fields carry no constraints
 * and may stay null.
 */
package com.syvadex.ars.roadsideservices.models;

import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

public class ARSServiceRequest extends ARSBaseModel {

    /**
     * ctlFlag and ppuFlag, like partnerTransactionId, loggedIn and CCardBundle, have no
     * constraints, so null or any text passes validation.
     */
    @SerializedName("ctlFlag")
    private String ctlFlag;

    @SerializedName("ppuFlag")
    private String ppuFlag;

    @SerializedName("appId")
    @NotNull(message = "The app id must not be null")
    @Pattern(regexp = "^[0-9A-Za-z]+$", message = "The app id must contains only number or character")
    private String appId;

    @SerializedName("partnerTransactionId")
    private String partnerTransactionId;

    /**
     * The leading letter run is unbounded and only the tail after it is capped at 29 characters of
     * letters, digits, hyphen or apostrophe: "O'Neil" passes as "O" plus "'Neil", while "9Lives"
     * fails on its first character.
     */
    @SerializedName("firstName")
    @NotNull
    @Pattern(regexp = "^[a-zA-Z]+[a-zA-Z0-9-']{0,29}")
    @NotBlank
    private String firstName;

    @SerializedName("lastName")
    @NotNull
    @Pattern(regexp = "^[a-zA-Z]+[a-zA-Z0-9-']{0,29}")
    private String lastName;

    /**
     * Requires a local part, an @, a domain of letters, digits, dots or hyphens, then a dot and 2
     * to 100 letters; backtracking lets the last dot start that letter run, and a one-letter
     * ending fails.
     */
    @SerializedName("email")
    @NotNull
    @Pattern(regexp = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,100}")
    private String email;

    /**
     * Because the whole value must match, exactly ten digits pass; separators, spaces or a leading
     * plus sign make it fail.
     */
    @SerializedName("contactNumber")
    @NotNull
    @Pattern(regexp = "^[0-9]{10}")
    private String contactNumber;

    @SerializedName("consumerId")
    @NotNull
    private String consumerId;

    /**
     * Only these exact uppercase abbreviations pass: "EST" matches, while "est", "UTC" or a region
     * id fail.
     */
    @SerializedName("deviceTimeZone")
    @NotNull
    @Pattern(regexp = "(ADT|AKDT|AKST|AST|AT|CDT|CST|CT|EDT|EGST|EGT|EST|ET|GMT|HADT|HAST|MDT|MST|MT|NDT|NST|PDT|PMDT|PMST|PST|PT|WGST|WGT)")
    private String deviceTimeZone;

    @SerializedName("additionalComments")
    @NotNull
    private String additionalComments;

    @SerializedName("serviceTypeOptions")
    @NotNull
    private ARSServiceTypeOptions serviceTypeOptions;


    @SerializedName("disablementAddress")
    @NotNull
    private ARSDisablementAddress disablementAddress;

    @SerializedName("destinationAddress")
    @NotNull
    private ARSDestinationAddress destinationAddress;


    @SerializedName("vehicles")
    @NotNull
    private ARSVehicles vehicles;

    @SerializedName("vehicle")
    @NotNull
    private ARSVehicle vehicle;

    @SerializedName("loggedIn")
    private String loggedIn;

    @SerializedName("CCardInfo")
    @NotNull
    private ARSCCardInfo CCardInfo;

    @SerializedName("CCardBundle")
    private String CCardBundle;

    public String getCtlFlag() {
        return ctlFlag;
    }

    public void setCtlFlag(String ctlFlag) {
        this.ctlFlag = ctlFlag;
    }

    public String getPpuFlag() {
        return ppuFlag;
    }

    public void setPpuFlag(String ppuFlag) {
        this.ppuFlag = ppuFlag;
    }

    public String getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(String loggedIn) {
        this.loggedIn = loggedIn;
    }

    public ARSCCardInfo getCCardInfo() {
        return CCardInfo;
    }

    public void setCCardInfo(ARSCCardInfo CCardInfo) {
        this.CCardInfo = CCardInfo;
    }

    public String getCCardBundle() {
        return CCardBundle;
    }

    public void setCCardBundle(String CCardBundle) {
        this.CCardBundle = CCardBundle;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerTransactionId() {
        return partnerTransactionId;
    }

    public void setPartnerTransactionId(String partnerTransactionId) {
        this.partnerTransactionId = partnerTransactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public com.syvadex.ars.roadsideservices.models.ARSServiceTypeOptions getServiceTypeOptions() {
        return serviceTypeOptions;
    }

    public void setServiceTypeOptions(com.syvadex.ars.roadsideservices.models.ARSServiceTypeOptions serviceTypeOptions) {
        this.serviceTypeOptions = serviceTypeOptions;
    }

    public com.syvadex.ars.roadsideservices.models.ARSDisablementAddress getDisablementAddress() {
        return disablementAddress;
    }

    public void setDisablementAddress(com.syvadex.ars.roadsideservices.models.ARSDisablementAddress disablementAddress) {
        this.disablementAddress = disablementAddress;
    }

    public com.syvadex.ars.roadsideservices.models.ARSDestinationAddress getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(com.syvadex.ars.roadsideservices.models.ARSDestinationAddress destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public com.syvadex.ars.roadsideservices.models.ARSVehicles getVehicles() {
        return vehicles;
    }

    public void setVehicles(com.syvadex.ars.roadsideservices.models.ARSVehicles vehicles) {
        this.vehicles = vehicles;
    }

    public com.syvadex.ars.roadsideservices.models.ARSVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(com.syvadex.ars.roadsideservices.models.ARSVehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // Any violation on any constrained field makes this false; the violation set and its
        // messages are discarded here.
        return validator.validate(this).isEmpty();
    }

}
