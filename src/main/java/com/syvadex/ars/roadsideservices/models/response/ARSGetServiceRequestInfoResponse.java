/*
 * Holds the service-request details reply as three nested objects (an ARSServiceRequestInfo, an
 * ARSProvider and an ARSDriver), each mapped from its JSON key by Gson, plus an access token and
 * regeneration flag set by code. Plain setters and chainable with* methods write the same fields;
 * the with* forms return this. validateModel runs a Bean Validation validator over this object
 * only.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSDriver;
import com.syvadex.ars.roadsideservices.models.ARSProvider;
import com.syvadex.ars.roadsideservices.models.ARSServiceRequestInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetServiceRequestInfoResponse {

        @SerializedName("serviceRequest")
        @NonNull
        private ARSServiceRequestInfo serviceRequest;

        @SerializedName("provider")
        @NonNull
        private ARSProvider provider;

        @SerializedName("driver")
        @NonNull
        private ARSDriver driver;

        private String accessToken;
        public boolean isTokenRegenerated;

        public void setTokenRegenerated(boolean tokenRegenerated) {
                isTokenRegenerated = tokenRegenerated;
        }

        public String getAccessToken() {
                return accessToken;
        }

        public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
        }
        public ARSServiceRequestInfo getServiceRequest() {
                return serviceRequest;
        }

        public void setServiceRequest(ARSServiceRequestInfo serviceRequest) {
                this.serviceRequest = serviceRequest;
        }

        public ARSGetServiceRequestInfoResponse withServiceRequest(ARSServiceRequestInfo serviceRequest) {
                this.serviceRequest = serviceRequest;
                return this;
        }

        public ARSProvider getProvider() {
                return provider;
        }

        public void setProvider(ARSProvider provider) {
                this.provider = provider;
        }

        public ARSGetServiceRequestInfoResponse withProvider(ARSProvider provider) {
                this.provider = provider;
                return this;
        }

        public ARSDriver getDriver() {
                return driver;
        }

        public void setDriver(ARSDriver driver) {
                this.driver = driver;
        }

        public ARSGetServiceRequestInfoResponse withDriver(ARSDriver driver) {
                this.driver = driver;
                return this;
        }

        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<ARSGetServiceRequestInfoResponse>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
