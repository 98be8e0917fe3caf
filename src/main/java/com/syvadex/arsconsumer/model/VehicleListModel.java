/*
 * Wraps a vehicle list that Gson reads from vinDetails or vehicleList and writes as vinDetails.
 */
package com.syvadex.arsconsumer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleListModel {

    @SerializedName(alternate = "vehicleList", value = "vinDetails")
    public ArrayList<VehicleModel> mVehicleModelList;
}
