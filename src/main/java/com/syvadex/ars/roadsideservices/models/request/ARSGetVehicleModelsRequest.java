/*
 * Asks for the models of one make and year under an app id, plus the inherited token.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Request POJO for get vehicle models of a make and year
 */
public class ARSGetVehicleModelsRequest extends ARSModel {

    @NotNull
    private String appId;

    /**
     * The validator requires year to be 4 or more. The field starts at 0, so validation fails
     * until setYear is called; for example, 2018 passes.
     */
    @Min(4)
    private int year;

    @NotNull
    private String make;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getMake() {
        return make;
    }

    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }
}
