/*
 * Holds one supplier entry of a JSON response for Gson, which binds each field to the JSON key
 * named in @SerializedName; @Expose keeps the field when Gson is set to skip fields without that
 * annotation. Every scalar value, including totals and flags, is kept as a String, so callers must
 * parse numbers or booleans themselves. Two nested arrays are mapped to lists of DConsoleConsole
 * and DConsoleSupplierDetail objects, which Gson fills in the same way.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsoleSupplier {

    @SerializedName("AssignID")
    @Expose
    private String assignID;
    @SerializedName("SupplierID")
    @Expose
    private String supplierID;
    @SerializedName("SupplierName")
    @Expose
    private String supplierName;
    @SerializedName("SupplierCode")
    @Expose
    private String supplierCode;
    /**
     * Kept as a String even though it is a total, so a JSON number such as 3 arrives as "3" and
     * must be parsed before any arithmetic.
     */
    @SerializedName("TtlConsole")
    @Expose
    private String ttlConsole;
    /**
     * A string, not a boolean, so callers compare its text rather than test it directly.
     */
    @SerializedName("IsFinish")
    @Expose
    private String isFinish;
    @SerializedName("PackID")
    @Expose
    private String packID;
    /**
     * The field name iD is what Gson writes to when it reads the JSON key "ID"; code reaches it
     * through getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("ShipperID")
    @Expose
    private String shipperID;
    @SerializedName("ShipperName")
    @Expose
    private String shipperName;
    @SerializedName("AddrID")
    @Expose
    private String addrID;
    @SerializedName("AddrStr")
    @Expose
    private String addrStr;
    /**
     * Stays null, not empty, when the response has no "console_console" key, so callers must check
     * for null before iterating.
     */
    @SerializedName("console_console")
    @Expose
    private List<DConsoleConsole> consoleConsole = null;
    /**
     * Filled from the "console_supplierdetail" array; it is null when that key is absent and an
     * empty list when the array is empty.
     */
    @SerializedName("console_supplierdetail")
    @Expose
    private List<DConsoleSupplierDetail> consoleSupplierDetail = null;

    public String getAssignID() {
        return assignID;
    }

    public void setAssignID(String assignID) {
        this.assignID = assignID;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getTtlConsole() {
        return ttlConsole;
    }

    public void setTtlConsole(String ttlConsole) {
        this.ttlConsole = ttlConsole;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getPackID() {
        return packID;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    /**
     * The accessor is named getID, not getiD, so bean-style tools that derive property names from
     * getters see "ID".
     */
    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getShipperID() {
        return shipperID;
    }

    public void setShipperID(String shipperID) {
        this.shipperID = shipperID;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getAddrID() {
        return addrID;
    }

    public void setAddrID(String addrID) {
        this.addrID = addrID;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public List<DConsoleConsole> getConsoleConsole() {
        return consoleConsole;
    }

    public void setConsoleConsole(List<DConsoleConsole> consoleConsole) {
        this.consoleConsole = consoleConsole;
    }

    public List<DConsoleSupplierDetail> getConsoleSupplierDetail() {
        return consoleSupplierDetail;
    }

    public void setConsoleSupplierDetail(List<DConsoleSupplierDetail> consoleSupplierDetail) {
        this.consoleSupplierDetail = consoleSupplierDetail;
    }

}
