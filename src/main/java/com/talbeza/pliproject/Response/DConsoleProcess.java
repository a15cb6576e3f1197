/*
 * Holds one record decoded by Gson from a JSON object whose keys are named in each
 * @SerializedName. It covers shipment, flight, airport, customer, delivery address, contact,
 * status and coordinate values, plus a list of images and a driver position and picture. Every
 * scalar field is kept as the raw String from the JSON, including the number, time and coordinate
 * fields. The getters and setters only read and assign fields, so parsing and validation happen in
 * whatever code reads the object.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsoleProcess {

    @SerializedName("IDDO")
    @Expose
    private String iDDO;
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
     * The JSON key is spelled FlighDate and the field follows it; changing the spelling on one
     * side only makes Gson leave this field null.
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
     * Quantity arrives as a String here, whereas DConsoleSmu reads its totals as Integer, so
     * arithmetic needs an explicit parse such as Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("DelvAddr1")
    @Expose
    private String delvAddr1;
    /**
     * Delivery longitude and latitude are separate Strings. A map or distance calculation must
     * parse both, for example with Double.parseDouble on each, which throws on null or non-numeric
     * text, so check for a missing key first.
     */
    @SerializedName("DelvLong")
    @Expose
    private String delvLong;
    @SerializedName("DelvLat")
    @Expose
    private String delvLat;

    @SerializedName("DelvCity")
    @Expose
    private String delvCity;
    @SerializedName("DelvCountry")
    @Expose
    private String delvCountry;
    @SerializedName("DelvState")
    @Expose
    private String delvState;
    @SerializedName("PICName")
    @Expose
    private String pICName;
    @SerializedName("PICPhone")
    @Expose
    private String pICPhone;
    @SerializedName("DTDelv")
    @Expose
    private String dTDelv;
    @SerializedName("DOStat")
    @Expose
    private String dOStat;
    /**
     * FrLong/FrLat and ToLong/ToLat form two more coordinate pairs, each kept as Strings like the
     * delivery pair, so the same parsing and null checks apply.
     */
    @SerializedName("FrLong")
    @Expose
    private String frLong;
    @SerializedName("FrLat")
    @Expose
    private String frLat;
    @SerializedName("ToLong")
    @Expose
    private String toLong;
    @SerializedName("ToLat")
    @Expose
    private String toLat;
    @SerializedName("Receiver")
    @Expose
    private String receiver;
    /**
     * The explicit null means a response without an Image key leaves no list at all, not an empty
     * one. Because the element type is Object, Gson builds each element from its JSON form: a
     * string becomes String, a number Double, an object a map and an array a list, so readers must
     * check the type before casting.
     */
    @SerializedName("Image")
    @Expose
    private List<Object> image = null;
    /**
     * The driver position is a single String, unlike the paired coordinate fields above; nothing
     * in this class splits it into longitude and latitude.
     */
    @SerializedName("DriverLongLat")
    @Expose
    private String driverLongLat;
    @SerializedName("DriverImage")
    @Expose
    private String driverImage;

    public String getIDDO() {
        return iDDO;
    }

    public void setIDDO(String iDDO) {
        this.iDDO = iDDO;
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

    public String getWhsCode() {
        return whsCode;
    }

    public void setWhsCode(String whsCode) {
        this.whsCode = whsCode;
    }

    public String getWhsName() {
        return whsName;
    }

    public void setWhsName(String whsName) {
        this.whsName = whsName;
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

    public String getDelvAddr1() {
        return delvAddr1;
    }

    public void setDelvAddr1(String delvAddr1) {
        this.delvAddr1 = delvAddr1;
    }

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

    public String getDelvCity() {
        return delvCity;
    }

    public void setDelvCity(String delvCity) {
        this.delvCity = delvCity;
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

    public String getDTDelv() {
        return dTDelv;
    }

    public void setDTDelv(String dTDelv) {
        this.dTDelv = dTDelv;
    }

    public String getDOStat() {
        return dOStat;
    }

    public void setDOStat(String dOStat) {
        this.dOStat = dOStat;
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

    public String getToLong() {
        return toLong;
    }

    public void setToLong(String toLong) {
        this.toLong = toLong;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this object.
     */
    public List<Object> getImage() {
        return image;
    }

    /**
     * Stores the given reference unchanged; passing null makes getImage return null again.
     */
    public void setImage(List<Object> image) {
        this.image = image;
    }

    public String getDriverLongLat() {
        return driverLongLat;
    }

    public void setDriverLongLat(String driverLongLat) {
        this.driverLongLat = driverLongLat;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }
}
