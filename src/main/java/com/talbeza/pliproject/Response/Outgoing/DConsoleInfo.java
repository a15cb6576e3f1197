/*
 * Holds a single detailed JSON record with keys for start, from and destination coordinates,
 * driver and vehicle, shipper and Cnee, origin and destination IATA fields, three numbered flight
 * slots, modification fields, and two lists of DConsoleAttach entries. Every field is bound to its
 * key by @SerializedName and marked @Expose. Gson writes the fields by reflection, so the
 * accessors are only for application code. No field has a default, so anything the JSON omits
 * stays null, including both attachment lists.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsoleInfo {

    /**
     * Coordinates are kept as the raw text received, and a JSON number is stored as its string
     * form. Code that needs a number must parse it and handle bad input: Double.parseDouble(null)
     * throws NullPointerException and Double.parseDouble("") throws NumberFormatException.
     */
    @SerializedName("StartLat")
    @Expose
    private String startLat;
    @SerializedName("StartLong")
    @Expose
    private String startLong;
    @SerializedName("DestAddr")
    @Expose
    private String destAddr;
    @SerializedName("DestLat")
    @Expose
    private String destLat;
    @SerializedName("DestLong")
    @Expose
    private String destLong;
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("DriverID")
    @Expose
    private String driverID;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("DriverPhone")
    @Expose
    private String driverPhone;
    @SerializedName("VehicleID")
    @Expose
    private String vehicleID;
    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("Dest")
    @Expose
    private String dest;
    @SerializedName("AssignID")
    @Expose
    private String assignID;
    /**
     * FrLat and FrLong form a third coordinate pair beside Start and Dest. Each pair is mapped on
     * its own, so one pair can be filled while the others are null.
     */
    @SerializedName("FrLat")
    @Expose
    private String frLat;
    @SerializedName("FrLong")
    @Expose
    private String frLong;
    /**
     * IsStart is a Boolean, but IsFinish below is a String, so the two are read differently.
     * getIsStart() may return null and fails on unboxing, while getIsFinish() returns whatever
     * text arrived, such as "true", "1" or null.
     */
    @SerializedName("IsStart")
    @Expose
    private Boolean isStart;
    @SerializedName("IsFinish")
    @Expose
    private String isFinish;
    @SerializedName("TimeStart")
    @Expose
    private String timeStart;
    /**
     * Gson matches on the annotation, not the field name, so lower-case-first Java names such as
     * mAWB and eTD have no effect on the JSON keys.
     */
    @SerializedName("MAWB")
    @Expose
    private String mAWB;
    @SerializedName("NoRef")
    @Expose
    private String noRef;
    @SerializedName("ETD")
    @Expose
    private String eTD;
    @SerializedName("ShipperID")
    @Expose
    private String shipperID;
    @SerializedName("ShipperName")
    @Expose
    private String shipperName;
    @SerializedName("ShipperAddr")
    @Expose
    private String shipperAddr;
    @SerializedName("CneeID")
    @Expose
    private String cneeID;
    @SerializedName("CneeName")
    @Expose
    private String cneeName;
    @SerializedName("CneeAddr")
    @Expose
    private String cneeAddr;
    @SerializedName("OriIATA")
    @Expose
    private String oriIATA;
    @SerializedName("DestIATA")
    @Expose
    private String destIATA;
    @SerializedName("OriIATAName")
    @Expose
    private String oriIATAName;
    @SerializedName("DestIATAName")
    @Expose
    private String destIATAName;
    /**
     * Flights and airports come as three fixed numbered pairs, not a list. A record with fewer
     * entries leaves the later pairs null. A FlightNo4 key in the JSON has no field, and Gson
     * silently ignores it.
     */
    @SerializedName("FlightNo1")
    @Expose
    private String flightNo1;
    @SerializedName("AirportIATAName1")
    @Expose
    private String airportIATAName1;
    @SerializedName("FlightNo2")
    @Expose
    private String flightNo2;
    @SerializedName("AirportIATAName2")
    @Expose
    private String airportIATAName2;
    @SerializedName("FlightNo3")
    @Expose
    private String flightNo3;
    @SerializedName("AirportIATAName3")
    @Expose
    private String airportIATAName3;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Note")
    @Expose
    private String note;
    @SerializedName("ModifiedUser")
    @Expose
    private String modifiedUser;
    /**
     * The date is kept as raw text with no date parsing. Its format is whatever the JSON sends,
     * and ordering by it is string ordering.
     */
    @SerializedName("ModifiedDate")
    @Expose
    private String modifiedDate;
    /**
     * Like IsStart, this boxed Boolean is null when the key is missing, so unboxing it needs a
     * null check first.
     */
    @SerializedName("IsLock")
    @Expose
    private Boolean isLock;
    /**
     * This key is in snake case, unlike the rest of the class. When the key is missing or JSON
     * null, the field stays null instead of an empty list, so callers must null-check before
     * iterating. Otherwise Gson builds a new list of DConsoleAttach from the JSON array.
     */
    @SerializedName("console_attach")
    @Expose
    private List<DConsoleAttach> consoleAttach = null;
    /**
     * This second list has its own key and is filled independently of console_attach. Either one
     * can be null or empty whatever the other holds.
     */
    @SerializedName("console_attach2")
    @Expose
    private List<DConsoleAttach> consoleAttach2 = null;
    /**
     * DrvName and DriverName are distinct keys with separate fields. Gson fills each only from its
     * own key, so one being set says nothing about the other.
     */
    @SerializedName("DrvName")
    @Expose
    private String drvName;
    @SerializedName("DrvImage")
    @Expose
    private String drvImage;

    public String getDrvImage() {
        return drvImage;
    }

    public void setDrvImage(String drvImage) {
        this.drvImage = drvImage;
    }

    public String getDrvName() {
        return drvName;
    }

    public void setDrvName(String drvName) {
        this.drvName = drvName;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLong() {
        return startLong;
    }

    public void setStartLong(String startLong) {
        this.startLong = startLong;
    }

    public String getDestAddr() {
        return destAddr;
    }

    public void setDestAddr(String destAddr) {
        this.destAddr = destAddr;
    }

    public String getDestLat() {
        return destLat;
    }

    public void setDestLat(String destLat) {
        this.destLat = destLat;
    }

    public String getDestLong() {
        return destLong;
    }

    public void setDestLong(String destLong) {
        this.destLong = destLong;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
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

    public String getAssignID() {
        return assignID;
    }

    public void setAssignID(String assignID) {
        this.assignID = assignID;
    }

    public String getFrLat() {
        return frLat;
    }

    public void setFrLat(String frLat) {
        this.frLat = frLat;
    }

    public String getFrLong() {
        return frLong;
    }

    public void setFrLong(String frLong) {
        this.frLong = frLong;
    }

    /**
     * This returns the boxed value, so a missing IsStart key yields null here, and unboxing that
     * throws NullPointerException.
     */
    public Boolean getIsStart() {
        return isStart;
    }

    public void setIsStart(Boolean isStart) {
        this.isStart = isStart;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getMAWB() {
        return mAWB;
    }

    public void setMAWB(String mAWB) {
        this.mAWB = mAWB;
    }

    public String getNoRef() {
        return noRef;
    }

    public void setNoRef(String noRef) {
        this.noRef = noRef;
    }

    public String getETD() {
        return eTD;
    }

    public void setETD(String eTD) {
        this.eTD = eTD;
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

    public String getShipperAddr() {
        return shipperAddr;
    }

    public void setShipperAddr(String shipperAddr) {
        this.shipperAddr = shipperAddr;
    }

    public String getCneeID() {
        return cneeID;
    }

    public void setCneeID(String cneeID) {
        this.cneeID = cneeID;
    }

    public String getCneeName() {
        return cneeName;
    }

    public void setCneeName(String cneeName) {
        this.cneeName = cneeName;
    }

    public String getCneeAddr() {
        return cneeAddr;
    }

    public void setCneeAddr(String cneeAddr) {
        this.cneeAddr = cneeAddr;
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

    public String getOriIATAName() {
        return oriIATAName;
    }

    public void setOriIATAName(String oriIATAName) {
        this.oriIATAName = oriIATAName;
    }

    public String getDestIATAName() {
        return destIATAName;
    }

    public void setDestIATAName(String destIATAName) {
        this.destIATAName = destIATAName;
    }

    public String getFlightNo1() {
        return flightNo1;
    }

    public void setFlightNo1(String flightNo1) {
        this.flightNo1 = flightNo1;
    }

    public String getAirportIATAName1() {
        return airportIATAName1;
    }

    public void setAirportIATAName1(String airportIATAName1) {
        this.airportIATAName1 = airportIATAName1;
    }

    public String getFlightNo2() {
        return flightNo2;
    }

    public void setFlightNo2(String flightNo2) {
        this.flightNo2 = flightNo2;
    }

    public String getAirportIATAName2() {
        return airportIATAName2;
    }

    public void setAirportIATAName2(String airportIATAName2) {
        this.airportIATAName2 = airportIATAName2;
    }

    public String getFlightNo3() {
        return flightNo3;
    }

    public void setFlightNo3(String flightNo3) {
        this.flightNo3 = flightNo3;
    }

    public String getAirportIATAName3() {
        return airportIATAName3;
    }

    public void setAirportIATAName3(String airportIATAName3) {
        this.airportIATAName3 = airportIATAName3;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getModifiedUser() {
        return modifiedUser;
    }

    public void setModifiedUser(String modifiedUser) {
        this.modifiedUser = modifiedUser;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * This returns the stored list itself, not a copy. Changes a caller makes to it are seen by
     * every later call on this instance.
     */
    public List<DConsoleAttach> getConsoleAttach() {
        return consoleAttach;
    }

    /**
     * This keeps the caller's list reference as-is, so later changes to that list show through
     * this object.
     */
    public void setConsoleAttach(List<DConsoleAttach> consoleAttach) {
        this.consoleAttach = consoleAttach;
    }

    public List<DConsoleAttach> getConsoleAttach2() {
        return consoleAttach2;
    }

    public void setConsoleAttach2(List<DConsoleAttach> consoleAttach2) {
        this.consoleAttach2 = consoleAttach2;
    }

}
