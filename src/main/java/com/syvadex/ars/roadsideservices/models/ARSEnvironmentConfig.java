/*
 * Name-value pair for one environment setting, with public fields set directly or through the
 * two-argument constructor; with no constraint annotations, validateModel finds no violations and
 * returns true.
 */
package com.syvadex.ars.roadsideservices.models;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSEnvironmentConfig extends ARSBaseModel {
    public String varname;
    public String varvalue;

    public ARSEnvironmentConfig(){

    }

    public ARSEnvironmentConfig(String varname, String varvalue){
        this.varname =  varname;
        this.varvalue = varvalue;
    }

    @Override
    public boolean validateModel(Validator validator) {

        Set<ConstraintViolation<ARSEnvironmentConfig>> violations = validator.validate(this);
        if (violations.size() > 0)
            return false;

        return true;
    }
}
