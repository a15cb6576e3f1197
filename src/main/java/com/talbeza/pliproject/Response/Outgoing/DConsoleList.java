/*
 * Holds one row of a JSON list response with eight String fields. Each field is bound to its key
 * through @SerializedName and @Expose and is filled by Gson via reflection. A JSON number or
 * boolean arrives as its text form, and any key left out stays null.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleList {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("Dest")
    @Expose
    private String dest;
    /**
     * The key here is lower-case "ttlConsole", while DConsoleOrder reads "TtlConsole". Gson
     * matches keys case-sensitively, so each class only picks up the spelling it declares. A count
     * sent as a JSON number is stored as text, such as "3".
     */
    @SerializedName("ttlConsole")
    @Expose
    private String ttlConsole;
    @SerializedName("ChgDate")
    @Expose
    private String chgDate;
    /**
     * LockDeleted and Status are text as well, so checks on them are string comparisons, and a
     * missing key gives null.
     */
    @SerializedName("LockDeleted")
    @Expose
    private String lockDeleted;
    @SerializedName("Status")
    @Expose
    private String status;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getTtlConsole() {
        return ttlConsole;
    }

    public void setTtlConsole(String ttlConsole) {
        this.ttlConsole = ttlConsole;
    }

    public String getChgDate() {
        return chgDate;
    }

    public void setChgDate(String chgDate) {
        this.chgDate = chgDate;
    }

    public String getLockDeleted() {
        return lockDeleted;
    }

    public void setLockDeleted(String lockDeleted) {
        this.lockDeleted = lockDeleted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
