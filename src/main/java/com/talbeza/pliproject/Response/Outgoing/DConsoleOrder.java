/*
 * Holds one row of a JSON response with ten String fields, each mapped by @SerializedName and
 * @Expose and written by Gson via reflection, with plain accessors for application code. Shipper,
 * Cnee, Origin and Destination each arrive as a single text value, unlike the separate ID, name
 * and address keys in DConsoleInfo. A missing key leaves its field null.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleOrder {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("NoRef")
    @Expose
    private String noRef;
    @SerializedName("MAWB")
    @Expose
    private String mAWB;
    @SerializedName("FlightNo1")
    @Expose
    private String flightNo1;
    @SerializedName("Shipper")
    @Expose
    private String shipper;
    @SerializedName("Cnee")
    @Expose
    private String cnee;
    @SerializedName("Origin")
    @Expose
    private String origin;
    @SerializedName("Destination")
    @Expose
    private String destination;
    /**
     * The key here is capitalised, unlike "ttlConsole" in DConsoleList. The value is text, so a
     * count sent as a JSON number becomes a string like "3".
     */
    @SerializedName("TtlConsole")
    @Expose
    private String ttlConsole;

    /**
     * As in DConsoleInfo, this is a String. Values such as true, "1" or "Y" all come through as
     * text, so callers must compare strings, and a missing key gives null.
     */
    @SerializedName("IsFinish")
    @Expose
    private String isFinish;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getNoRef() {
        return noRef;
    }

    public void setNoRef(String noRef) {
        this.noRef = noRef;
    }

    public String getMAWB() {
        return mAWB;
    }

    public void setMAWB(String mAWB) {
        this.mAWB = mAWB;
    }

    public String getFlightNo1() {
        return flightNo1;
    }

    public void setFlightNo1(String flightNo1) {
        this.flightNo1 = flightNo1;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getCnee() {
        return cnee;
    }

    public void setCnee(String cnee) {
        this.cnee = cnee;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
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
}
