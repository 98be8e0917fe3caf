/*
 * Base for the SDK's models: validate builds a fresh default Validator on each call and passes it
 * to the subclass's validateModel.
 */
package com.syvadex.ars.roadsideservices.models;

import javax.validation.Validation;
import javax.validation.Validator;

public abstract class ARSBaseModel {

    public boolean validate() {
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        return validateModel(validator);
    }

    public abstract boolean validateModel(Validator validator);

}
