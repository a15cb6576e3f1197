/*
 * Single-object Gson model: DResponse maps its console_data key to one instance of this class, not
 * a list. The private fields take their values from the named JSON keys, and the getters return
 * them unchanged. An absent key gives null.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the head of a pack check: the assignment, its driver and vehicle, and the
 * supplier being checked.
 */
public class DConsoleData {

    /**
     * AssignID, DriverName, DriverPhone and VehicleNo use the same keys as DConsoleAssign, while
     * the two supplier keys exist only here.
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
    @SerializedName("SupplierName")
    @Expose
    private String supplierName;
    @SerializedName("SupplierAddr")
    @Expose
    private String supplierAddr;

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

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierAddr() {
        return supplierAddr;
    }
}
