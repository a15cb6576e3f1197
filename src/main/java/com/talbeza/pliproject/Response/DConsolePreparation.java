/*
 * Describes one JSON record for Gson that pairs driver and vehicle details with a nested list read
 * from the console_code key. The scalar fields are strings or untyped Object values. The list
 * holds DConsoleCode elements that Gson builds from each array entry. Accessors hand back the
 * stored references, so the list a caller receives is the same one this object holds.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsolePreparation {

    @SerializedName("IDDO")
    @Expose
    private String iDDO;
    @SerializedName("DriverID")
    @Expose
    private String driverID;
    @SerializedName("DODate")
    @Expose
    private String dODate;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    /**
     * DriverImage and VehicleImage are Object, so Gson stores whatever JSON type arrives: a
     * string, a number as Double, a list, a map, or null. Callers must test the runtime type
     * before using the value.
     */
    @SerializedName("DriverImage")
    @Expose
    private Object driverImage;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("VehicleImage")
    @Expose
    private Object vehicleImage;
    /**
     * Unlike the other keys, this one is snake_case and must match exactly. The explicit null
     * initializer is the same as the default. When the key is absent or JSON null, the field stays
     * null rather than an empty list, so check for null before iterating.
     */
    @SerializedName("console_code")
    @Expose
    private List<DConsoleCode> consoleCode = null;

    public String getIDDO() {
        return iDDO;
    }

    public void setIDDO(String iDDO) {
        this.iDDO = iDDO;
    }

    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public String getDODate() {
        return dODate;
    }

    public void setDODate(String dODate) {
        this.dODate = dODate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Object getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(Object driverImage) {
        this.driverImage = driverImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public Object getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(Object vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    /**
     * Returns the live list, so adding or removing elements through it changes this object's
     * contents.
     */
    public List<DConsoleCode> getConsoleCode() {
        return consoleCode;
    }

    public void setConsoleCode(List<DConsoleCode> consoleCode) {
        this.consoleCode = consoleCode;
    }

}
