/*
 * Wraps an ARSCCardRequestPayload in an ARSModel so callers can check it through validateModel.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import com.syvadex.ars.roadsideservices.models.ARSModel;

import javax.validation.Validator;

public class ARSCreditCardRequest extends ARSModel {
    private ARSCCardRequestPayload cardRequestPayload;

    public ARSCCardRequestPayload getCardRequestPayload() {
        return cardRequestPayload;
    }

    public void setCardRequestPayload(ARSCCardRequestPayload cardRequestPayload) {
        this.cardRequestPayload = cardRequestPayload;
    }

    @Override
    public boolean validateModel(Validator validator) {
        // True when no violations are found; the wrapped field has no @Valid, so nothing inside
        // the card request payload is checked here.
        return validator.validate(this).isEmpty();
    }
}
