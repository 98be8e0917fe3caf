/*
 * Holds the service-area check reply from JSON: an optional consumer id, a message and an
 * availability flag, with plain setters and chainable with* methods that change the object in
 * place. Unlike the other replies, it carries no access-token fields. validateModel runs a Bean
 * Validation validator, but @Nullable and @NonNull here are androidx lint annotations, so no field
 * constraint is checked.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetServiceAreaValidationResponse {

        @SerializedName("consumerId")
        @Nullable
        private String consumerId;

        @SerializedName("message")
        @NonNull
        private String message;

        /**
         * Boxed Boolean mapped from the key isAvailable. If the key is missing it stays null, and
         * if (getIsAvailable()) then throws NullPointerException on unboxing.
         */
        @SerializedName("isAvailable")
        @NonNull
        private Boolean isAvailable;

        public String getConsumerId() {
                return consumerId;
        }

        public void setConsumerId(String consumerId) {
                this.consumerId = consumerId;
        }


        public ARSGetServiceAreaValidationResponse withConsumerId(String consumerId) {
                this.consumerId = consumerId;
                return this;
        }

        public String getMessage() {
                return message;
        }

        public void setMessage(String message) {
                this.message = message;
        }


        public ARSGetServiceAreaValidationResponse withMessage(String message) {
                this.message = message;
                return this;
        }

        public Boolean getIsAvailable() {
                return isAvailable;
        }

        public void setIsAvailable(Boolean isAvailable) {
                this.isAvailable = isAvailable;
        }

        public ARSGetServiceAreaValidationResponse withIsAvailable(Boolean isAvailable) {
                this.isAvailable = isAvailable;
                return this;
        }

        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<ARSGetServiceAreaValidationResponse>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
