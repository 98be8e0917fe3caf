/*
 * Wraps one ARSTowLocationsRequestPayload in an ARSModel request. Validation chains the parent
 * check, a null test and the payload's own check.
 */
package com.syvadex.ars.roadsideservices.models.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;
import javax.validation.constraints.NotNull;

public class ARSTowLocationsRequest extends ARSModel {
    @NotNull
    private ARSTowLocationsRequestPayload requestPayload;

    public void setTowLocationsRequestPayload(ARSTowLocationsRequestPayload payload) {
        this.requestPayload = payload;
    }

    public ARSTowLocationsRequestPayload getTowLocationsRequestPayload() {
        return requestPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // The order matters: the null test runs before the payload is dereferenced, so a missing
        // payload returns false instead of throwing.
        return super.validateModel(validator) && requestPayload != null && requestPayload.validateModel(validator);

    }
}
