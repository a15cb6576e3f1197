/*
 * Gson model with one private string field per JSON key and a getter for each; nothing changes
 * after parsing. TtlConsole arrives as text, so any screen that adds or compares totals must parse
 * it. A missing key reads back as null.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a driver's assignment as a pack-check list shows it.
 */
public class DConsoleAssign {

    /**
     * The first four keys match those of DConsoleData, so one JSON shape of these fills either
     * class.
     */
    @SerializedName("AssignID")
    @Expose
    private String assignID;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("DriverPhone")
    @Expose
    private String driverPhone;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("TtlConsole")
    @Expose
    private String ttlConsole;

    public String getAssignID() {
        return assignID;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getTtlConsole() {
        return ttlConsole;
    }
}
