package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a vehicle that can be picked for a delivery or an assignment.
 */
public class DConsoleVehicle {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("VehicleImage")
    @Expose
    private String vehicleImage;
    @SerializedName("MaxWeight")
    @Expose
    private String maxWeight;

    public String getID() {
        return iD;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public String getMaxWeight() {
        return maxWeight;
    }
}
