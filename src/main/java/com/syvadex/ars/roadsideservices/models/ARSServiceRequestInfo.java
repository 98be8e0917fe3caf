/*
 * Holds one roadside service request as a Gson-mapped bean. Each field is bound to the JSON key
 * named in its @SerializedName, and the getters, setters and chaining with... methods read and
 * write those fields directly, with no conversion or checks. Costs, times and ETA values are kept
 * as raw strings, so any parsing is left to callers. validateModel runs a Bean Validation pass
 * over the object and reports only whether it found no violations.
 */
package com.syvadex.ars.roadsideservices.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSServiceRequestInfo extends ARSBaseModel {

    @SerializedName("destinationAddress")
    @NonNull
    private ARSDestinationAddress destinationAddress;

    @SerializedName("consumerFirstName")
    @NonNull
    private String consumerFirstName;

    @SerializedName("consumerLastName")
    @NonNull
    private String consumerLastName;

    @SerializedName("consumerVehicleMake")
    @NonNull
    private String consumerVehicleMake;

    @SerializedName("consumerVehicleModel")
    @NonNull
    private String consumerVehicleModel;

    @SerializedName("serviceType")
    @NonNull
    private String serviceType;

    /**
     * The cost is kept as JSON text; a numeric JSON value is also read into this String, so parse
     * it before comparing or adding amounts.
     */
    @SerializedName("cost")
    @NonNull
    private String cost;

    @SerializedName("status")
    @NonNull
    private String status;

    @SerializedName("serviceCreationTime")
    @NonNull
    private String serviceCreationTime;

    @SerializedName("incidentAddress")
    @NonNull
    private ARSIncidentAddress incidentAddress;

    @SerializedName("purchaseOrderNumber")
    @NonNull
    private String purchaseOrderNumber;

    @SerializedName("id")
    @NonNull
    private String id;

    /**
     * eta/etaTime and updatedEta/updatedEtaTime are separate fields. Setting the updated pair
     * leaves the first estimate unchanged, so readers choose which pair to show.
     */
    @SerializedName("eta")
    @NonNull
    private String eta;

    @SerializedName("etaTime")
    @NonNull
    private String etaTime;

    @SerializedName("updatedEta")
    @NonNull
    private String updatedEta;

    @SerializedName("updatedEtaTime")
    @NonNull
    private String updatedEtaTime;

    public ARSDestinationAddress getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(ARSDestinationAddress destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getConsumerFirstName() {
        return consumerFirstName;
    }

    public void setConsumerFirstName(String consumerFirstName) {
        this.consumerFirstName = consumerFirstName;
    }

    /**
     * Like the other with... methods, this assigns the field and returns this same instance
     * without copying. Calls therefore chain on one object, e.g. new
     * ARSServiceRequestInfo().withConsumerFirstName(a).withConsumerLastName(b).
     */
    public ARSServiceRequestInfo withConsumerFirstName(String consumerFirstName) {
        this.consumerFirstName = consumerFirstName;
        return this;
    }

    public String getConsumerLastName() {
        return consumerLastName;
    }

    public void setConsumerLastName(String consumerLastName) {
        this.consumerLastName = consumerLastName;
    }

    public ARSServiceRequestInfo withConsumerLastName(String consumerLastName) {
        this.consumerLastName = consumerLastName;
        return this;
    }

    public String getConsumerVehicleMake() {
        return consumerVehicleMake;
    }

    public void setConsumerVehicleMake(String consumerVehicleMake) {
        this.consumerVehicleMake = consumerVehicleMake;
    }

    public ARSServiceRequestInfo withConsumerVehicleMake(String consumerVehicleMake) {
        this.consumerVehicleMake = consumerVehicleMake;
        return this;
    }

    public String getConsumerVehicleModel() {
        return consumerVehicleModel;
    }

    public void setConsumerVehicleModel(String consumerVehicleModel) {
        this.consumerVehicleModel = consumerVehicleModel;
    }

    public ARSServiceRequestInfo withConsumerVehicleModel(String consumerVehicleModel) {
        this.consumerVehicleModel = consumerVehicleModel;
        return this;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public ARSServiceRequestInfo withServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public ARSServiceRequestInfo withCost(String cost) {
        this.cost = cost;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ARSServiceRequestInfo withStatus(String status) {
        this.status = status;
        return this;
    }

    public String getServiceCreationTime() {
        return serviceCreationTime;
    }

    public void setServiceCreationTime(String serviceCreationTime) {
        this.serviceCreationTime = serviceCreationTime;
    }

    public ARSServiceRequestInfo withServiceCreationTime(String serviceCreationTime) {
        this.serviceCreationTime = serviceCreationTime;
        return this;
    }

    public ARSIncidentAddress getIncidentAddress() {
        return incidentAddress;
    }

    public void setIncidentAddress(ARSIncidentAddress incidentAddress) {
        this.incidentAddress = incidentAddress;
    }

    public ARSServiceRequestInfo withIncidentAddress(ARSIncidentAddress incidentAddress) {
        this.incidentAddress = incidentAddress;
        return this;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public ARSServiceRequestInfo withPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ARSServiceRequestInfo withId(String id) {
        this.id = id;
        return this;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public ARSServiceRequestInfo withEta(String eta) {
        this.eta = eta;
        return this;
    }

    public String getEtaTime() {
        return etaTime;
    }

    public void setEtaTime(String etaTime) {
        this.etaTime = etaTime;
    }

    public ARSServiceRequestInfo withEtaTime(String etaTime) {
        this.etaTime = etaTime;
        return this;
    }

    public String getUpdatedEta() {
        return updatedEta;
    }

    public void setUpdatedEta(String updatedEta) {
        this.updatedEta = updatedEta;
    }

    public String getUpdatedEtaTime() {
        return updatedEtaTime;
    }

    public void setUpdatedEtaTime(String updatedEtaTime) {
        this.updatedEtaTime = updatedEtaTime;
    }

    /**
     * Chaining here sets only updatedEta; updatedEtaTime is written only through
     * setUpdatedEtaTime.
     */
    public ARSServiceRequestInfo withUpdatedEta(String updatedEta) {
        this.updatedEta = updatedEta;
        return this;
    }
    /**
     * Validates this instance and returns true exactly when the violation set is empty. The
     * violation messages are discarded, so callers learn pass or fail but not which field failed.
     */
    @Override
    public boolean validateModel(Validator validator) {

        final Set<ConstraintViolation<ARSServiceRequestInfo>> constraintViolations = validator.validate(this);

        return constraintViolations.isEmpty();
    }
}
