/*
 * Holds the benefits reply as Gson fills it from JSON: membership details as strings, counters, a
 * dealership-tow flag and lists of services, vehicles and operators, plus an access token and
 * regeneration flag set by code. Each JSON key comes from @SerializedName, and a key absent from
 * the JSON leaves its field null, because androidx @NonNull is only a lint annotation. Setters and
 * with* methods write the same fields; the with* forms return this for chaining. validateModel
 * runs a Bean Validation validator over the object, which finds no constraint annotations on these
 * fields.
 */
package com.syvadex.ars.roadsideservices.models.response;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSOperator;
import com.syvadex.ars.roadsideservices.models.ARSService;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

@SuppressWarnings("unused")
public class ARSGetBenefitsResponse {

        /**
         * Miles arrive as a string, not a number, so any arithmetic needs parsing; a missing key
         * gives null.
         */
        @SerializedName("coveredMiles")
        @NonNull
        private String coveredMiles;

        @SerializedName("programCode")
        @NonNull
        private String programCode;

        @SerializedName("amcCoverageAmount")
        @NonNull
        private String amcCoverageAmount;

        /**
         * List of ARSVehicle under the key vehicleWithMaxJJCoverage; it is null when the key is
         * missing and empty when the JSON array is empty.
         */
        @SerializedName("vehicleWithMaxJJCoverage")
        @NonNull
        private List<ARSVehicle> vehicleWithMaxJJCoverage;

        @SerializedName("memberId")
        @NonNull
        private String memberId;

        @SerializedName("promoCode")
        @NonNull
        private String promoCode;

        @SerializedName("status")
        @NonNull
        private String status;

        /**
         * Typed String, unlike usageCount. Numeric use needs Integer.parseInt, which throws
         * NumberFormatException for text such as "" and for null.
         */
        @SerializedName("maxClaimCount")
        @NonNull
        private String maxClaimCount;

        /**
         * Boxed Integer: null when the key is missing, and unboxing null into an int throws
         * NullPointerException.
         */
        @SerializedName("usageCount")
        @NonNull
        private Integer usageCount;


        /**
         * Boxed Boolean: a missing key leaves null, and using it directly as an if condition
         * throws NullPointerException.
         */
        @SerializedName("towToDealershipRequired")
        @NonNull
        private Boolean towToDealershipRequired;

        @SerializedName("partnerCode")
        @NonNull
        private String partnerCode;

        /**
         * Expiry date kept as the raw JSON string; no parsing or format check happens in this
         * class.
         */
        @SerializedName("membershipExpDate")
        @NonNull
        private String membershipExpDate;

        @SerializedName("services")
        @NonNull
        private List<ARSService> services;

        @SerializedName("vehicles")
        @NonNull
        private List<ARSVehicle> vehicles;

        @SerializedName("operators")
        @NonNull
        private List<ARSOperator> operators;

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


        @NonNull
        public String getProgramCode() {
                return programCode;
        }

        public void setProgramCode(@NonNull String programCode) {
                this.programCode = programCode;
        }

        @NonNull
        public String getAmcCoverageAmount() {
                return amcCoverageAmount;
        }

        /**
         * The amount arrives as a string; no numeric conversion happens in this class.
         */
        public void setAmcCoverageAmount(@NonNull String amcCoverageAmount) {
                this.amcCoverageAmount = amcCoverageAmount;
        }

        @NonNull
        public List<ARSVehicle> getVehicleWithMaxJJCoverage() {
                return vehicleWithMaxJJCoverage;
        }

        public void setVehicleWithMaxJJCoverage(@NonNull List<ARSVehicle> vehicleWithMaxJJCoverage) {
                this.vehicleWithMaxJJCoverage = vehicleWithMaxJJCoverage;
        }

        @NonNull
        public String getMemberId() {
                return memberId;
        }

        public void setMemberId(@NonNull String memberId) {
                this.memberId = memberId;
        }

        @NonNull
        public String getCoveredMiles() {
                return coveredMiles;
        }

        public void setCoveredMiles(@NonNull String coveredMiles) {
                this.coveredMiles = coveredMiles;
        }

        @NonNull
        public String getPromoCode() {
                return promoCode;
        }

        public void setPromoCode(@NonNull String promoCode) {
                this.promoCode = promoCode;
        }

        //region OptionalVariables
        //<editor-fold desc="OptionalVariables" defaultstate="collapsed">
        //status
        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                this.status = status;
        }

        /**
         * Each with* method sets one field on this same object and returns it, so
         * r.withStatus(a).withUsageCount(2) changes r itself rather than a copy.
         */
        public ARSGetBenefitsResponse withStatus(String status) {
                this.status = status;
                return this;
        }

        //maxClaimCount
        public String getMaxClaimCount() {
                return maxClaimCount;
        }

        public void setMaxClaimCount(String maxClaimCount) {
                this.maxClaimCount = maxClaimCount;
        }

        public ARSGetBenefitsResponse withMaxClaimCount(String maxClaimCount) {
                this.maxClaimCount = maxClaimCount;
                return this;
        }


        //usageCount
        public Integer getUsageCount() {
                return usageCount;
        }

        public void setUsageCount(Integer usageCount) {
                this.usageCount = usageCount;
        }

        public ARSGetBenefitsResponse withUsageCount(Integer usageCount) {
                this.usageCount = usageCount;
                return this;
        }

        //towToDealershipRequired
        public Boolean getTowToDealershipRequired() {
                return towToDealershipRequired;
        }

        public void setTowToDealershipRequired(Boolean towToDealershipRequired) {
                this.towToDealershipRequired = towToDealershipRequired;
        }

        public ARSGetBenefitsResponse withTowToDealershipRequired(Boolean towToDealershipRequired) {
                this.towToDealershipRequired = towToDealershipRequired;
                return this;
        }

        //partnerCode
        public String getPartnerCode() {
                return partnerCode;
        }

        public void setPartnerCode(String partnerCode) {
                this.partnerCode = partnerCode;
        }

        public ARSGetBenefitsResponse withPartnerCode(String partnerCode) {
                this.partnerCode = partnerCode;
                return this;
        }

        //membershipExpDate
        public String getMembershipExpDate() {
                return membershipExpDate;
        }

        public void setMembershipExpDate(String membershipExpDate) {
                this.membershipExpDate = membershipExpDate;
        }

        public ARSGetBenefitsResponse withMembershipExpDate(String membershipExpDate) {
                this.membershipExpDate = membershipExpDate;
                return this;
        }

        //services
        public List<ARSService> getServices() {
                // Returns the stored list reference as held, so changes a caller makes to it show
                // up in this response.
                return services;
        }

        public void setServices(List<ARSService> services) {
                this.services = services;
        }

        public ARSGetBenefitsResponse withServices(List<ARSService> services) {
                this.services = services;
                return this;
        }


        //vehicles
        public List<ARSVehicle> getVehicles() {
                return vehicles;
        }

        public void setVehicles(List<ARSVehicle> vehicles) {
                this.vehicles = vehicles;
        }

        public ARSGetBenefitsResponse withVehicles(List<ARSVehicle> vehicles) {
                this.vehicles = vehicles;
                return this;
        }

        //operators
        public List<ARSOperator> getOperators() {
                return operators;
        }

        public void setOperators(List<ARSOperator> operators) {
                this.operators = operators;
        }

        public ARSGetBenefitsResponse withOperators(List<ARSOperator> operators) {
                this.operators = operators;
                return this;
        }
        //</editor-fold>
        //endregion

        public boolean validateModel(Validator validator) {
                // With no Bean Validation constraints and no @Valid on the nested lists, a
                // standard validator finds nothing here and the set comes back empty; the
                // ARSService, ARSVehicle and ARSOperator entries are not checked.
                Set<ConstraintViolation<ARSGetBenefitsResponse>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
