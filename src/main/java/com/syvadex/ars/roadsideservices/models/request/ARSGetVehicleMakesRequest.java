package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Requset POJO for get vehicle makes
 */

public class ARSGetVehicleMakesRequest extends ARSModel {

    /**
     * application id
     */
    @NotNull
    private String appId;

    /**
     * Vehicle year
     */
    @Min(4)
    private int year;

    /**
     * set app id
     *
     * @param appId application id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * get app id
     *
     * @return application id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * set year
     *
     * @param year make year
     */
    public void setYear(int year) {
        // @Min(4) rejects any year below 4, including the default 0 of an unset int. Validation
        // fails until such a year is set.
        this.year = year;
    }

    /**
     * get year
     *
     * @return make year
     */
    public int getYear() {
        return year;
    }

    /**
     * Base-class checks come first, then the non-null appId and the year minimum.
     */
    @Override
    public boolean validateModel(Validator validator) {
        if (super.validateModel(validator)) {
            return validator.validate(this).isEmpty();
        } else {
            return false;
        }
    }

}
