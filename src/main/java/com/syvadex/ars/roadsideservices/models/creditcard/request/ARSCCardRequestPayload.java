/*
 * Joins a header and card details into one ARSModel, with chaining with-methods for building it
 * and validateModel for checking it.
 */
package com.syvadex.ars.roadsideservices.models.creditcard.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSModel;
import com.google.gson.annotations.SerializedName;

import javax.validation.Validator;

public class ARSCCardRequestPayload extends ARSModel {

    @SerializedName("Header")
    @NonNull
    private ARSCCardHeader Header;
    @SerializedName("Payload")
    @NonNull
    private ARSCCardPayload Payload;

    public ARSCCardHeader getHeader() {
        return Header;
    }

    public void setHeader(ARSCCardHeader header) {
        Header = header;
    }

    public ARSCCardPayload getPayload() {
        return Payload;
    }

    public void setPayload(ARSCCardPayload payload) {
        Payload = payload;
    }
    /**
     * Returns this, allowing new ARSCCardRequestPayload().withHeader(h).withPayload(p).
     */
    public ARSCCardRequestPayload withHeader(ARSCCardHeader header) {
        this.Header = header;
        return this;
    }
    public ARSCCardRequestPayload withPayload(ARSCCardPayload payload) {
        this.Payload = payload;
        return this;
    }

    @Override
    public boolean validateModel(Validator validator) {
        return validator.validate(this).isEmpty();
    }
}
