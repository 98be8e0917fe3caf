/*
 * Wraps a service-cost call: an app id, an equipment class id and an ARSServiceCostRequestPayload.
 * The two ids have no SerializedName, so Gson would use the field names as keys.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

/**
 * Request POJO for service cost api
 */

public class ARSServiceCostRequest extends ARSModel {

    /**
     * application id
     */
    @NotNull
    private String appId;

    /**
     * equipment class id
     */
    @NotNull
    private String equipmentClassId;

    /**
     * service cost payload
     */
    private ARSServiceCostRequestPayload requestPayload;

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getAppId() {
        return appId;
    }


    public void setEquipmentClassId(String equipmentClassId) {
        this.equipmentClassId = equipmentClassId;
    }


    public String getEquipmentClassId() {
        return equipmentClassId;
    }


    public void setServiceCostRequestPayload(ARSServiceCostRequestPayload requestPayload) {
        this.requestPayload = requestPayload;
    }


    public ARSServiceCostRequestPayload getServiceCostRequestPayload() {
        return requestPayload;
    }


    /**
     * Chains three checks with short-circuit evaluation: the superclass check, a non-null payload,
     * then the payload's own validateModel. A null payload returns false without calling into the
     * payload. Whether the NotNull ids are checked depends on the superclass check, because this
     * method never calls validate on this object itself.
     */
    @Override
    public boolean validateModel(Validator validator) {
        return super.validateModel(validator)
                //validating payload
                && requestPayload != null && requestPayload.validateModel(validator);
    }
}
