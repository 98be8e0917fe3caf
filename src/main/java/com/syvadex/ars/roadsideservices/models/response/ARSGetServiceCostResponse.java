/*
 * Holds the service-cost reply: a discounted final price and a list of ARSServiceCost entries
 * mapped by Gson, plus a code-set access token and regeneration flag. validateModel asks a Bean
 * Validation validator for violations, but the androidx @NonNull marks are not constraints, so
 * neither a null price nor a null list is reported.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetServiceCostResponse {

        @SerializedName("discountedFinalPrice")
        @NonNull
        private Double discountedFinalPrice = null;

        @SerializedName("serviceCosts")
        @NonNull
        private List<ARSServiceCost> serviceCosts;

        private String accessToken;

        /**
         * Public, starts false, is written by setTokenRegenerated and is read directly as a field.
         */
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

        @NonNull
        public Double getDiscountedFinalPrice() {
                return discountedFinalPrice;
        }

        public void setDiscountedFinalPrice(@NonNull Double discountedFinalPrice) {
                this.discountedFinalPrice = discountedFinalPrice;
        }

        public List<ARSServiceCost> getServiceCosts() {
                return serviceCosts;
        }

        public void setServiceCosts(List<ARSServiceCost> serviceCosts) {
                this.serviceCosts = serviceCosts;
        }

        public ARSGetServiceCostResponse withServiceCosts(List<ARSServiceCost> serviceCosts) {
                this.serviceCosts = serviceCosts;
                return this;
        }

        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<ARSGetServiceCostResponse>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
