/*
 * Carries a session id and an ARSWhereToGo destination as a Gson-mapped payload, with a chainable
 * setter for the destination and a Bean Validation check of the object itself.
 */
package com.syvadex.ars.roadsideservices.models.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSWhereToGo;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ARSTowLocationsRequestPayload {
        @SerializedName("sessionId")
        @NonNull
        private String sessionId;

        @SerializedName("whereToGo")
        @NonNull
        private ARSWhereToGo whereToGo;

        public String getSessionId() {
                return sessionId;
        }

        public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
        }


        public ARSWhereToGo getWhereToGo() {
                return whereToGo;
        }

        public void setWhereToGo(ARSWhereToGo whereToGo) {
                this.whereToGo = whereToGo;
        }

        /**
         * Changes this object in place and returns it for chaining.
         */
        public ARSTowLocationsRequestPayload withWhereToGo(ARSWhereToGo whereToGo) {
                this.whereToGo = whereToGo;
                return this;
        }

        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<ARSTowLocationsRequestPayload>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
