/*
 * Payload carrying an app id, a customer id, a list of other-info entries and a list of benefits,
 * serialized under the given Gson keys.
 */
package com.syvadex.ars.roadsideservices.models.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSBaseModel;
import com.syvadex.ars.roadsideservices.models.ARSBenefit;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.validation.Validator;

/**
 * API request POJO for creating roadside assistance session
 */

public class ARSCreateSessionRequestPayload extends ARSBaseModel {

    /**
     * Each field here uses the androidx NonNull hint, which Bean Validation does not read, so
     * validateModel enforces none of them.
     */
    @SerializedName("appId")
    @NonNull
    private String appId;


    @SerializedName("custUId")
    @NonNull
    private String custUId;
    /**
     * The lists start null, and the setters store the caller's list reference as is, so later
     * changes to that list show up in this payload.
     */
    @SerializedName("otherInfo")
    @NonNull
    private List<ARSOtherInfo> otherInfo = null;


    @SerializedName("benefits")
    @NonNull
    private List<ARSBenefit> benefits = null;

    @NonNull
    public String getCustUId() {
        return custUId;
    }

    public void setCustUId(@NonNull String custUId) {
        this.custUId = custUId;
    }

    @NonNull
    public List<ARSOtherInfo> getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(@NonNull List<ARSOtherInfo> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Only appId and benefits have chaining with methods; custUId and otherInfo must be set
     * through their setters.
     */
    public ARSCreateSessionRequestPayload withAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public List<ARSBenefit> getBenefits() {
        return benefits;
    }

    public void setBenefits(List<ARSBenefit> benefits) {
        this.benefits = benefits;
    }

    public ARSCreateSessionRequestPayload withBenefits(List<ARSBenefit> benefits) {
        this.benefits = benefits;
        return this;
    }

    /**
     * validates the model
     *
     * @param validator validator object
     * @return true if the all objects are validated else false
     */
    @Override
    public boolean validateModel(Validator validator) {

        // The result depends only on constraints declared on superclasses, since this class adds
        // none.
        return validator.validate(this).isEmpty();
    }

}
