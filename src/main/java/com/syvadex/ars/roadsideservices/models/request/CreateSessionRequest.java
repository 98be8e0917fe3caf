/*
 * Builds the create-session request body from an app id and a list of ARSBenefit entries, with
 * Gson key names and chainable setters that change the object in place. validateModel checks only
 * this object's own constraints and does not call the ARSBaseModel version.
 */
package com.syvadex.ars.roadsideservices.models.request;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.models.ARSBaseModel;
import com.syvadex.ars.roadsideservices.models.ARSBenefit;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.hibernate.validator.constraints.NotBlank;

@SuppressWarnings("unused")
public class CreateSessionRequest extends ARSBaseModel {

        @SerializedName("appId")
        @NotBlank
        @NonNull
        private String appId;

        /**
         * Only the androidx lint annotation guards this list, so null or an empty list passes
         * validateModel.
         */
        @SerializedName("benefits")
        @NonNull
        private List<ARSBenefit> benefits = null;

        public String getAppId() {
                return appId;
        }

        public void setAppId(String appId) {
                this.appId = appId;
        }

        public CreateSessionRequest withAppId(String appId) {
                this.appId = appId;
                return this;
        }

        public List<ARSBenefit> getBenefits() {
                return benefits;
        }

        public void setBenefits(List<ARSBenefit> benefits) {
                this.benefits = benefits;
        }

        public CreateSessionRequest withBenefits(List<ARSBenefit> benefits) {
                this.benefits = benefits;
                return this;
        }

        @Override
        public boolean validateModel(Validator validator) {
                Set<ConstraintViolation<CreateSessionRequest>> constraintViolationSet = validator.validate(this);
                return constraintViolationSet.isEmpty();
        }
}
