/*
 * Gson sets each private field from its JSON key, and the getters return it, with no setters or
 * checks. Every value is a string, including the capacities, so callers must parse MaxWeight and
 * MaxVolume before doing arithmetic.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a vehicle of the master list that a driver can take as his default.
 */
public class DConsoleVehicleData {

    /**
     * Unlike DConsoleVehicle, whose id key is ID, this model expects VehicleID and also carries
     * type and volume.
     */
    @SerializedName("VehicleID")
    @Expose
    private String vehicleID;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("VehicleType")
    @Expose
    private String vehicleType;
    @SerializedName("VehicleImage")
    @Expose
    private String vehicleImage;
    @SerializedName("MaxWeight")
    @Expose
    private String maxWeight;
    @SerializedName("MaxVolume")
    @Expose
    private String maxVolume;

    public String getVehicleID() {
        return vehicleID;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public String getMaxVolume() {
        return maxVolume;
    }
}
