/*
 * Wraps a bundle payload in an ARSModel whose validateModel runs Bean Validation on the wrapper.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;

public class ARSCCardBundleRequest extends ARSModel {
    private ARSCCardBundleRequestPayload cCardBundleRequestPayload;

    public ARSCCardBundleRequestPayload getcCardBundleRequestPayload() {
        return cCardBundleRequestPayload;
    }

    public void setcCardBundleRequestPayload(ARSCCardBundleRequestPayload cCardBundleRequestPayload) {
        this.cCardBundleRequestPayload = cCardBundleRequestPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // Returns true when the Validator reports no violations; the payload field has no
        // constraint or @Valid here, so rules inside the payload are not checked by this call.
        return validator.validate(this).isEmpty();
    }
}
