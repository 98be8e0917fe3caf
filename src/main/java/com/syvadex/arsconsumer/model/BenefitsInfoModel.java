/*
 * Groups three lists from the roadside services models (services, operators and vehicles) with a
 * flag that says whether benefits exist. The constructor starts each list empty, so the getters
 * return an empty list rather than null until a setter replaces it. The setters store the caller's
 * list reference itself, so later changes made through either reference are seen by both.
 */
package com.syvadex.arsconsumer.model;

import com.syvadex.ars.roadsideservices.models.ARSOperator;
import com.syvadex.ars.roadsideservices.models.ARSService;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;

import java.util.ArrayList;
import java.util.List;

public class BenefitsInfoModel {

    private List<ARSService> mSPDUservehcleInfoArr;

    private List<ARSOperator> mSPDDriverInfoArr;

    private List<ARSVehicle> mSPDVehicleMaxCoverageArr;

    /**
     * Defaults to false until setHasBenefits is called, and it is never derived from the lists.
     */
    private boolean hasBenefits;

    public BenefitsInfoModel() {
        mSPDUservehcleInfoArr = new ArrayList<>();
        mSPDDriverInfoArr = new ArrayList<>();
        mSPDVehicleMaxCoverageArr = new ArrayList<>();
    }

    public List<ARSService> getSPDUserVehicleInfoArr() {
        return mSPDUservehcleInfoArr;
    }

    /**
     * A null argument is stored as given, after which the getter returns null.
     */
    public void setSPDUserVehicleInfoArr(List<ARSService> mSPDUservehcleInfoArr) {
        this.mSPDUservehcleInfoArr = mSPDUservehcleInfoArr;
    }

    public List<ARSOperator> getSPDDriverInfoArr() {
        return mSPDDriverInfoArr;
    }

    public void setSPDDriverInfoArr(List<ARSOperator> mSPDDriverInfoArr) {
        this.mSPDDriverInfoArr = mSPDDriverInfoArr;
    }

    public List<ARSVehicle> getSPDVehicleMaxCoverageArr() {
        return mSPDVehicleMaxCoverageArr;
    }

    public void setSPDVehicleMaxCoverageArr(List<ARSVehicle> mSPDVehicleMaxCoverageArr) {
        this.mSPDVehicleMaxCoverageArr = mSPDVehicleMaxCoverageArr;
    }

    public boolean getHasBenefits()
    {
        return hasBenefits;
    }

    public void setHasBenefits(boolean hasBenefits)
    {
        this.hasBenefits = hasBenefits;
    }

}
