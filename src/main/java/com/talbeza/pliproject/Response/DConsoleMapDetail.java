/*
 * Holds the delivery part of a map record as Gson reads it from JSON: thirteen String fields, each
 * tied by @SerializedName to a key that also appears in DConsoleMap. The accessors only store and
 * return references. No conversion happens, so quantities, start times and coordinate pairs remain
 * text for callers to parse.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleMapDetail {

    /**
     * These keys must stay identical to the matching DConsoleMap keys if both classes are to read
     * the same payload shape. Gson ignores a JSON key that is not declared here, and a declared
     * key absent from the JSON leaves its field null.
     */
    @SerializedName("IDDO")
    @Expose
    private String iDDO;
    @SerializedName("DODate")
    @Expose
    private String dODate;
    @SerializedName("VehicleID")
    @Expose
    private String vehicleID;
    @SerializedName("IDSJ")
    @Expose
    private String iDSJ;
    /**
     * QTY is text, and a JSON number is kept in its string form, so "5" and 5 both end up as the
     * string 5.
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("DTStart")
    @Expose
    private String dTStart;
    @SerializedName("FrLong")
    @Expose
    private String frLong;
    @SerializedName("FrLat")
    @Expose
    private String frLat;
    @SerializedName("CustCode")
    @Expose
    private String custCode;
    @SerializedName("DelvAddr")
    @Expose
    private String delvAddr;
    @SerializedName("DelvZipPos")
    @Expose
    private String delvZipPos;
    @SerializedName("DelvLong")
    @Expose
    private String delvLong;
    @SerializedName("DelvLat")
    @Expose
    private String delvLat;

    public String getIDDO() {
        return iDDO;
    }

    public void setIDDO(String iDDO) {
        this.iDDO = iDDO;
    }

    public String getDODate() {
        return dODate;
    }

    public void setDODate(String dODate) {
        this.dODate = dODate;
    }


    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getIDSJ() {
        return iDSJ;
    }

    public void setIDSJ(String iDSJ) {
        this.iDSJ = iDSJ;
    }

    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
        this.qTY = qTY;
    }

    /**
     * DTStart is returned exactly as received, in whatever format the payload used; no parsing or
     * time zone handling is applied.
     */
    public String getDTStart() {
        return dTStart;
    }

    public void setDTStart(String dTStart) {
        this.dTStart = dTStart;
    }

    public String getFrLong() {
        return frLong;
    }

    public void setFrLong(String frLong) {
        this.frLong = frLong;
    }

    public String getFrLat() {
        return frLat;
    }

    public void setFrLat(String frLat) {
        this.frLat = frLat;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getDelvAddr() {
        return delvAddr;
    }

    public void setDelvAddr(String delvAddr) {
        this.delvAddr = delvAddr;
    }

    public String getDelvZipPos() {
        return delvZipPos;
    }

    public void setDelvZipPos(String delvZipPos) {
        this.delvZipPos = delvZipPos;
    }

    /**
     * Coordinates come back as the raw strings from the payload, possibly null or empty, so a
     * caller that plots them must parse and check them first.
     */
    public String getDelvLong() {
        return delvLong;
    }

    public void setDelvLong(String delvLong) {
        this.delvLong = delvLong;
    }

    public String getDelvLat() {
        return delvLat;
    }

    public void setDelvLat(String delvLat) {
        this.delvLat = delvLat;
    }

}
