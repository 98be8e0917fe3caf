/*
 * Holds the provider-list reply: session, request and consumer ids, status text, two Float
 * amounts, booking and purchase-order strings and a list of ARSProvider entries, each mapped from
 * JSON by @SerializedName. An access token and a regeneration flag sit beside them without JSON
 * key annotations and are set by code. Plain setters and chainable with* methods write the same
 * fields; the with* forms change the object and return this. validateModel asks a Bean Validation
 * validator for violations, and none of these fields carries a constraint it would check.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSProvider;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetProviderListResponse {

        @SerializedName("sessionId")
        @NonNull
        private String sessionId;

        @SerializedName("requestId")
        @NonNull
        private String requestId;

        @SerializedName("consumerId")
        @NonNull
        private String consumerId;

        @SerializedName("status")
        @NonNull
        private String status;

        @SerializedName("statusMessage")
        @NonNull
        private String statusMessage;

        /**
         * These amounts are binary floats: a JSON 0.1 is stored as the nearest float value, and a
         * missing key yields null, which throws NullPointerException if unboxed to float.
         */
        @SerializedName("overCostAmount")
        @NonNull
        private Float overCostAmount;

        @SerializedName("coverageAmount")
        @NonNull
        private Float coverageAmount;

        @SerializedName("bookedBy")
        @NonNull
        private String bookedBy;

        @SerializedName("purchaseOrder")
        @NonNull
        private String purchaseOrder;

        /**
         * The explicit null is what the field keeps when the JSON has no providers key; an empty
         * JSON array gives an empty list instead.
         */
        @SerializedName("providers")
        @NonNull
        private List<ARSProvider> providers = null;

        /**
         * accessToken is not tied to a JSON key by annotation and is set via setAccessToken.
         * isTokenRegenerated is public, starts false, is written by setTokenRegenerated and is
         * read as a field.
         */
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

        public String getSessionId() {
                return sessionId;
        }

        public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
        }

        /**
         * The with* methods change this instance and return it, so a chain such as
         * withStatus(s).withStatusMessage(m) builds up one object.
         */
        public ARSGetProviderListResponse withSessionId(String sessionId) {
                this.sessionId = sessionId;
                return this;
        }

        public String getRequestId() {
                return requestId;
        }

        public void setRequestId(String requestId) {
                this.requestId = requestId;
        }

        public ARSGetProviderListResponse withRequestId(String requestId) {
                this.requestId = requestId;
                return this;
        }

        public String getConsumerId() {
                return consumerId;
        }

        public void setConsumerId(String consumerId) {
                this.consumerId = consumerId;
        }

        public ARSGetProviderListResponse withConsumerId(String consumerId) {
                this.consumerId = consumerId;
                return this;
        }

        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                this.status = status;
        }

        public ARSGetProviderListResponse withStatus(String status) {
                this.status = status;
                return this;
        }

        public String getStatusMessage() {
                return statusMessage;
        }

        public void setStatusMessage(String statusMessage) {
                this.statusMessage = statusMessage;
        }

        public ARSGetProviderListResponse withStatusMessage(String statusMessage) {
                this.statusMessage = statusMessage;
                return this;
        }

        public Float getOverCostAmount() {
                return overCostAmount;
        }

        public void setOverCostAmount(Float overCostAmount) {
                this.overCostAmount = overCostAmount;
        }

        /**
         * Accepts null, which clears the amount; no range or sign check is made.
         */
        public ARSGetProviderListResponse withOverCostAmount(Float overCostAmount) {
                this.overCostAmount = overCostAmount;
                return this;
        }

        public Float getCoverageAmount() {
                return coverageAmount;
        }

        public void setCoverageAmount(Float coverageAmount) {
                this.coverageAmount = coverageAmount;
        }

        public ARSGetProviderListResponse withCoverageAmount(Float coverageAmount) {
                this.coverageAmount = coverageAmount;
                return this;
        }

        public String getBookedBy() {
                return bookedBy;
        }

        public void setBookedBy(String bookedBy) {
                this.bookedBy = bookedBy;
        }

        public ARSGetProviderListResponse withBookedBy(String bookedBy) {
                this.bookedBy = bookedBy;
                return this;
        }

        public String getPurchaseOrder() {
                return purchaseOrder;
        }

        public void setPurchaseOrder(String purchaseOrder) {
                this.purchaseOrder = purchaseOrder;
        }

        public ARSGetProviderListResponse withPurchaseOrder(String purchaseOrder) {
                this.purchaseOrder = purchaseOrder;
                return this;
        }

        /**
         * Returns the stored list itself, with no copy made here, so edits by a caller change this
         * response.
         */
        public List<ARSProvider> getProviders() {
                return providers;
        }

        public void setProviders(List<ARSProvider> providers) {
                this.providers = providers;
        }

        public ARSGetProviderListResponse withProviders(List<ARSProvider> providers) {
                this.providers = providers;
                return this;
        }

        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<ARSGetProviderListResponse>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
