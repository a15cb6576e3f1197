/*
 * Holds one warehouse-side record decoded by Gson. It combines the shipment, flight and airport
 * values also found in DConsoleProcess with the warehouse's own code, name, address and airport,
 * plus status flags, change-tracking values and a contact. It also carries a nested list of
 * DConsoleWarehouseList records, a list of airline image strings and a total quantity. Getters and
 * setters only read and assign fields. The class also declares four static int constants that Gson
 * neither reads nor writes.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills fields by reflection rather than through the setters, so logic added to a setter does
 * not run during parsing.
 */
public class DConsoleWarehouse {

    @SerializedName("PKId")
    @Expose
    private String pKId;
    @SerializedName("IDSMU")
    @Expose
    private String iDSMU;
    @SerializedName("IDConsole")
    @Expose
    private String iDConsole;
    @SerializedName("WhsCode")
    @Expose
    private String whsCode;
    @SerializedName("WhsName")
    @Expose
    private String whsName;
    @SerializedName("FlightNo")
    @Expose
    private String flightNo;
    /**
     * Uses the same FlighDate key spelling as DConsoleProcess, and the field name mirrors it.
     */
    @SerializedName("FlighDate")
    @Expose
    private String flighDate;
    @SerializedName("ATA")
    @Expose
    private String aTA;
    @SerializedName("OriAirportIATA")
    @Expose
    private String oriAirportIATA;
    @SerializedName("OriAirportName")
    @Expose
    private String oriAirportName;
    @SerializedName("DestAirportIATA")
    @Expose
    private String destAirportIATA;
    @SerializedName("DestAirportName")
    @Expose
    private String destAirportName;
    @SerializedName("Commodity")
    @Expose
    private String commodity;
    @SerializedName("CustName")
    @Expose
    private String custName;
    @SerializedName("CustCode")
    @Expose
    private String custCode;
    /**
     * QTY and Weight stay Strings while TotalQTY below is an Integer, so summing or comparing them
     * needs a parse that throws NumberFormatException on null or non-numeric text.
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("Weight")
    @Expose
    private String weight;
    /**
     * AirportIATA is a key of its own, separate from the origin and destination IATA codes above;
     * each field is filled only from its exact JSON key.
     */
    @SerializedName("AirportIATA")
    @Expose
    private String airportIATA;
    @SerializedName("WhsAddress")
    @Expose
    private String whsAddress;
    /**
     * DelvAddr1 and DelvAddr are two distinct JSON keys mapped to two fields, so a response that
     * sends only one leaves the other null.
     */
    @SerializedName("DelvAddr1")
    @Expose
    private String delvAddr1;
    @SerializedName("DelvCity")
    @Expose
    private String delvCity;
    @SerializedName("DelvCountry")
    @Expose
    private String delvCountry;
    @SerializedName("DelvState")
    @Expose
    private String delvState;
    @SerializedName("DelvAddr")
    @Expose
    private String delvAddr;
    /**
     * Status flags are boxed Integer; a missing key leaves null, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("IsDeleted")
    @Expose
    private Integer isDeleted;
    /**
     * Remarks and TableCode are Object, so Gson chooses their type from the JSON: a number becomes
     * Double, a string String, an object a map.
     */
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    @SerializedName("ChgUser")
    @Expose
    private String chgUser;
    @SerializedName("ChgDate")
    @Expose
    private String chgDate;
    @SerializedName("ChgIPAddress")
    @Expose
    private String chgIPAddress;
    @SerializedName("ChgBrowserType")
    @Expose
    private String chgBrowserType;
    @SerializedName("TableCode")
    @Expose
    private Object tableCode;
    @SerializedName("PICName")
    @Expose
    private String pICName;
    @SerializedName("PICPhone")
    @Expose
    private String pICPhone;
    /**
     * The snake_case key differs in style from the others and must still match exactly. Gson
     * builds each element as a DConsoleWarehouseList using that class's own mappings. Because of
     * the explicit null, a response lacking the key yields null rather than an empty list, so
     * iterate only after a null check.
     */
    @SerializedName("console_warehouse_list")
    @Expose
    private List<DConsoleWarehouseList> consoleWarehouseList = null;
    /**
     * Image entries are read as Strings; as with the nested list, an absent key leaves null.
     */
    @SerializedName("AirlineImage")
    @Expose
    private List<String> airlineImage = null;
    /**
     * TotalQTY is the only quantity typed Integer here, so a JSON 12 and a JSON "12" both give 12,
     * while a missing key gives null.
     */
    @SerializedName("TotalQTY")
    @Expose
    private Integer totalQTY;

    public String getPKId() {
        return pKId;
    }

    public void setPKId(String pKId) {
        this.pKId = pKId;
    }

    public String getWhsCode() {
        return whsCode;
    }

    public void setWhsCode(String whsCode) {
        this.whsCode = whsCode;
    }

    /**
     * Returns the list Gson built, not a copy, so adding or removing elements through it changes
     * this object's contents.
     */
    public List<DConsoleWarehouseList> getConsoleWarehouseList() {
        return consoleWarehouseList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here.
     */
    public void setConsoleWarehouseList(List<DConsoleWarehouseList> consoleWarehouseList) {
        this.consoleWarehouseList = consoleWarehouseList;
    }

    public String getWhsName() {
        return whsName;
    }

    public void setWhsName(String whsName) {
        this.whsName = whsName;
    }

    public String getAirportIATA() {
        return airportIATA;
    }

    public void setAirportIATA(String airportIATA) {
        this.airportIATA = airportIATA;
    }

    public String getWhsAddress() {
        return whsAddress;
    }

    public void setWhsAddress(String whsAddress) {
        this.whsAddress = whsAddress;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public String getChgUser() {
        return chgUser;
    }

    public void setChgUser(String chgUser) {
        this.chgUser = chgUser;
    }

    public String getChgDate() {
        return chgDate;
    }

    public void setChgDate(String chgDate) {
        this.chgDate = chgDate;
    }

    public String getChgIPAddress() {
        return chgIPAddress;
    }

    public void setChgIPAddress(String chgIPAddress) {
        this.chgIPAddress = chgIPAddress;
    }

    public String getChgBrowserType() {
        return chgBrowserType;
    }

    public void setChgBrowserType(String chgBrowserType) {
        this.chgBrowserType = chgBrowserType;
    }

    public Object getTableCode() {
        return tableCode;
    }

    public void setTableCode(Object tableCode) {
        this.tableCode = tableCode;
    }

    public List<String> getAirlineImage() {
        return airlineImage;
    }

    public void setAirlineImage(List<String> airlineImage) {
        this.airlineImage = airlineImage;
    }

    public String getIDSMU() {
        return iDSMU;
    }

    public void setIDSMU(String iDSMU) {
        this.iDSMU = iDSMU;
    }

    public String getIDConsole() {
        return iDConsole;
    }

    public void setIDConsole(String iDConsole) {
        this.iDConsole = iDConsole;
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

    public void setATA(String aTA) {
        this.aTA = aTA;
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

    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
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

    public String getDelvAddr1() {
        return delvAddr1;
    }

    public void setDelvAddr1(String delvAddr1) {
        this.delvAddr1 = delvAddr1;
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

    public void setPICName(String pICName) {
        this.pICName = pICName;
    }

    public String getPICPhone() {
        return pICPhone;
    }

    public void setPICPhone(String pICPhone) {
        this.pICPhone = pICPhone;
    }

    public Integer getTotalQTY() {
        return totalQTY;
    }

    public void setTotalQTY(Integer totalQTY) {
        this.totalQTY = totalQTY;
    }

    /**
     * These are compile-time constants, so their values are copied into any class that uses them,
     * and changing one needs those classes recompiled. Gson skips static fields by default, so
     * they never appear in JSON.
     */
    public static final int A = 0;
    public static final int B = 1;
    public static final int C = 2;
    public static final int D = 3;
}
