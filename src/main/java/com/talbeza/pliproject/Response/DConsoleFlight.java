/*
 * Holds one flight record that Gson reads from JSON. Gson fills each private field by reflection
 * from the JSON key named in its @SerializedName annotation. The getters and setters read and
 * write those fields without any conversion. Times, dates, station codes and offsets stay as text,
 * and the five totals are boxed Integer values. Nothing is validated, so a key missing from the
 * payload leaves its field null.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleFlight {

    /**
     * Key matching is case-sensitive, so the payload key must be spelled exactly as written. The
     * Java field can be renamed without changing the JSON, because the annotation, not the field
     * name, sets the key.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("FlightNo")
    @Expose
    private String flightNo;
    @SerializedName("IncDate")
    @Expose
    private String incDate;
    @SerializedName("OriIATA")
    @Expose
    private String oriIATA;
    @SerializedName("DestIATA")
    @Expose
    private String destIATA;
    /**
     * ETD, ETA, ATD and ATA arrive as raw strings. Any parsing into date-time values, and any use
     * of them together with the offsets, is left to the code that reads them.
     */
    @SerializedName("ETD")
    @Expose
    private String eTD;
    @SerializedName("ETA")
    @Expose
    private String eTA;
    @SerializedName("ATD")
    @Expose
    private String aTD;
    @SerializedName("ATA")
    @Expose
    private String aTA;
    /**
     * Offsets are kept as strings even when the payload sends numbers. Gson's String handling
     * accepts a JSON number and stores its text, so 7 and "7" both end up as the string 7.
     */
    @SerializedName("OriOffset")
    @Expose
    private String oriOffset;
    @SerializedName("DestOffset")
    @Expose
    private String destOffset;
    @SerializedName("FlightStatus")
    @Expose
    private String flightStatus;
    /**
     * These are boxed Integer rather than int, so an absent or JSON null total stays null instead
     * of 0. Unboxing a getter's result into an int without a null check throws
     * NullPointerException. A non-integral number in the payload makes Gson fail the whole parse.
     */
    @SerializedName("TotalSMU")
    @Expose
    private Integer totalSMU;
    @SerializedName("TotalCode")
    @Expose
    private Integer totalCode;
    @SerializedName("TotalQTY")
    @Expose
    private Integer totalQTY;
    @SerializedName("TotalEstQTY")
    @Expose
    private Integer totalEstQTY;
    @SerializedName("TotalActQTY")
    @Expose
    private Integer totalActQTY;

    /**
     * Accessors return the stored reference as is, so a null from a missing key reaches the caller
     * unchanged.
     */
    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getIncDate() {
        return incDate;
    }

    public void setIncDate(String incDate) {
        this.incDate = incDate;
    }

    public String getOriIATA() {
        return oriIATA;
    }

    public void setOriIATA(String oriIATA) {
        this.oriIATA = oriIATA;
    }

    public String getDestIATA() {
        return destIATA;
    }

    public void setDestIATA(String destIATA) {
        this.destIATA = destIATA;
    }

    public String getETD() {
        return eTD;
    }

    public void setETD(String eTD) {
        this.eTD = eTD;
    }

    public String getETA() {
        return eTA;
    }

    public void setETA(String eTA) {
        this.eTA = eTA;
    }

    public String getATD() {
        return aTD;
    }

    public void setATD(String aTD) {
        this.aTD = aTD;
    }

    public String getATA() {
        return aTA;
    }

    public void setATA(String aTA) {
        this.aTA = aTA;
    }

    public String getOriOffset() {
        return oriOffset;
    }

    public void setOriOffset(String oriOffset) {
        this.oriOffset = oriOffset;
    }

    public String getDestOffset() {
        return destOffset;
    }

    public void setDestOffset(String destOffset) {
        this.destOffset = destOffset;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    /**
     * Returns null, not 0, when the payload had no TotalSMU value.
     */
    public Integer getTotalSMU() {
        return totalSMU;
    }

    public void setTotalSMU(Integer totalSMU) {
        this.totalSMU = totalSMU;
    }

    public Integer getTotalCode() {
        return totalCode;
    }

    public void setTotalCode(Integer totalCode) {
        this.totalCode = totalCode;
    }

    public Integer getTotalQTY() {
        return totalQTY;
    }

    public void setTotalQTY(Integer totalQTY) {
        this.totalQTY = totalQTY;
    }

    public Integer getTotalEstQTY() {
        return totalEstQTY;
    }

    public void setTotalEstQTY(Integer totalEstQTY) {
        this.totalEstQTY = totalEstQTY;
    }

    public Integer getTotalActQTY() {
        return totalActQTY;
    }

    public void setTotalActQTY(Integer totalActQTY) {
        this.totalActQTY = totalActQTY;
    }

}
