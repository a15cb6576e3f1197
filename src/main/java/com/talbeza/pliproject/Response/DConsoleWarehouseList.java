/*
 * Holds one flat record that Gson fills from JSON, with each field set from the key named in its
 * SerializedName annotation. The getters and setters only read and write those fields, with no
 * checks or conversions. Gson creates and fills an instance first, and callers then read it; the
 * fields are the only state.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The implicit no-argument constructor lets Gson create an empty instance and then set each field
 * whose key appears in the payload; fields with absent keys stay null.
 */
public class DConsoleWarehouseList {
    /**
     * Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. Every field here carries it, so all of them are read
     * and written with or without that option.
     */
    @Expose
    @SerializedName("IDSMU")
    private String iDSMU;
    @Expose
    @SerializedName("IDConsole")
    private String iDConsole;
    @Expose
    @SerializedName("FlightNo")
    private String flightNo;
    /**
     * Only the SerializedName string has to match the payload key, and the match is
     * case-sensitive. Renaming the Java field is harmless, but editing the string makes this field
     * silently stay null.
     */
    @Expose
    @SerializedName("FlighDate")
    private String flighDate;
    /**
     * ATA is kept as raw text with no parsing or format check, so callers get exactly what the
     * server sent and must parse it before comparing times.
     */
    @Expose
    @SerializedName("ATA")
    private String aTA;
    @Expose
    @SerializedName("OriAirportIATA")
    private String oriAirportIATA;
    @Expose
    @SerializedName("OriAirportName")
    private String oriAirportName;
    @Expose
    @SerializedName("DestAirportIATA")
    private String destAirportIATA;
    @Expose
    @SerializedName("DestAirportName")
    private String destAirportName;
    @Expose
    @SerializedName("Commodity")
    private String commodity;
    @Expose
    @SerializedName("CustName")
    private String custName;
    @Expose
    @SerializedName("CustCode")
    private String custCode;
    /**
     * QTY is a boxed Integer, so a missing or null key leaves it null rather than 0. A fractional
     * number, or a value outside the int range, makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName("QTY")
    private Integer qTY;
    /**
     * Weight, unlike QTY, is a String, so values such as 12.5 parse without error. Gson also
     * stores a JSON number here as its text, and any arithmetic needs conversion by the caller.
     */
    @Expose
    @SerializedName("Weight")
    private String weight;
    @Expose
    @SerializedName("DelvAddr")
    private String delvAddr;
    @Expose
    @SerializedName("DelvCountry")
    private String delvCountry;
    @Expose
    @SerializedName("DelvState")
    private String delvState;
    @Expose
    @SerializedName("DelvCity")
    private String delvCity;
    @Expose
    @SerializedName("PICName")
    private String pICName;
    @Expose
    @SerializedName("PICPhone")
    private String pICPhone;

    public String getIDSMU() {
        return iDSMU;
    }

    /**
     * Setters store the given value as is, null included, and the last call wins.
     */
    public void setIDSMU(String IDSMU) {
        this.iDSMU = IDSMU;
    }

    public String getIDConsole() {
        return iDConsole;
    }

    public void setIDConsole(String IDConsole) {
        this.iDConsole = IDConsole;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlighDate() {
        return flighDate;
    }

    public void setFlighDate(String flighDate) {
        this.flighDate = flighDate;
    }

    public String getATA() {
        return aTA;
    }

    public void setATA(String ATA) {
        this.aTA = ATA;
    }

    public String getOriAirportIATA() {
        return oriAirportIATA;
    }

    public void setOriAirportIATA(String oriAirportIATA) {
        this.oriAirportIATA = oriAirportIATA;
    }

    public String getOriAirportName() {
        return oriAirportName;
    }

    public void setOriAirportName(String oriAirportName) {
        this.oriAirportName = oriAirportName;
    }

    public String getDestAirportIATA() {
        return destAirportIATA;
    }

    public void setDestAirportIATA(String destAirportIATA) {
        this.destAirportIATA = destAirportIATA;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * Check for null before unboxing to int; unboxing a null Integer throws a
     * NullPointerException.
     */
    public Integer getQTY() {
        return qTY;
    }

    public void setQTY(Integer qTY) {
        this.qTY = qTY;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDelvAddr() {
        return delvAddr;
    }

    public void setDelvAddr(String delvAddr) {
        this.delvAddr = delvAddr;
    }

    public String getDelvCountry() {
        return delvCountry;
    }

    public void setDelvCountry(String delvCountry) {
        this.delvCountry = delvCountry;
    }

    public String getDelvState() {
        return delvState;
    }

    public void setDelvState(String delvState) {
        this.delvState = delvState;
    }

    public String getDelvCity() {
        return delvCity;
    }

    public void setDelvCity(String delvCity) {
        this.delvCity = delvCity;
    }

    public String getPICName() {
        return pICName;
    }

    public void setPICName(String PICName) {
        this.pICName = PICName;
    }

    public String getPICPhone() {
        return pICPhone;
    }

    /**
     * Gson writes fields directly by reflection, so parsing never calls these setters, and any
     * logic added to them would not run for parsed data.
     */
    public void setPICPhone(String PICPhone) {
        this.pICPhone = PICPhone;
    }
}
