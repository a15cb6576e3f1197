/*
 * Holds one record of a JSON payload as a plain Gson data holder with no logic, checks or
 * defaults. Each private field is bound to a case-sensitive JSON key through @SerializedName, is
 * marked with @Expose, and has a getter and setter pair. Gson fills the fields directly by
 * reflection, so the setters do not run during parsing, and any key missing from the JSON leaves
 * its field null. Most fields are String. KGM and HDS are Integer and IsEnabled is Boolean, so the
 * JSON values for those three keys must suit those types or the parse fails.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleConsole {

    /**
     * Key matching is exact and case-sensitive. A payload that sends "Id" or "id" instead of "ID"
     * leaves this field null and raises no error. Renaming the Java field changes nothing on the
     * wire, but changing the annotation string changes which key is read and written.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("IDConsole")
    @Expose
    private String iDConsole;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("CommID")
    @Expose
    private String commID;
    @SerializedName("CommName")
    @Expose
    private String commName;
    /**
     * EstQTY and the other Est, Act and Ireg fields, along with QTY and GWT, are held as text.
     * Gson's String adapter also accepts a JSON number or boolean and stores its text form, so
     * 12.5 arrives as "12.5". Any arithmetic needs explicit parsing that handles null and
     * non-numeric values.
     */
    @SerializedName("EstQTY")
    @Expose
    private String estQTY;
    @SerializedName("EstGWT")
    @Expose
    private String estGWT;
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("GWT")
    @Expose
    private String gWT;
    @SerializedName("CneeCode")
    @Expose
    private String cneeCode;
    /**
     * This is a String even though IsEnabled in the same class is a Boolean. A JSON true becomes
     * the text "true", so checks on it must compare strings.
     */
    @SerializedName("HasInput")
    @Expose
    private String hasInput;
    @SerializedName("ActQTY")
    @Expose
    private String actQTY;
    /**
     * KGM and HDS are Integer, while EstKGM, ActKGM, IregKGM and the HDS variants are String.
     * Gson's integer adapter accepts a whole number or a numeric string such as "7". A value like
     * 7.5 or "abc" aborts the whole parse with a JsonSyntaxException, not just this field.
     */
    @SerializedName("KGM")
    @Expose
    private Integer kGM;
    @SerializedName("HDS")
    @Expose
    private Integer hDS;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Like HasInput, this is free text: a JSON boolean, number or string all arrive as their
     * string form, and a missing key gives null.
     */
    @SerializedName("IsUsed")
    @Expose
    private String isUsed;
    @SerializedName("BookingID")
    @Expose
    private String bookingID;
    @SerializedName("SupplierID")
    @Expose
    private String supplierID;
    @SerializedName("SupplierName")
    @Expose
    private String supplierName;
    @SerializedName("SupplierAddr")
    @Expose
    private String supplierAddr;
    @SerializedName("ShipperID")
    @Expose
    private String shipperID;
    @SerializedName("ShipperName")
    @Expose
    private String shipperName;
    @SerializedName("ShipperAddr")
    @Expose
    private String shipperAddr;
    @SerializedName("ShipperAddr2")
    @Expose
    private String shipperAddr2;
    @SerializedName("EstHDS")
    @Expose
    private String estHDS;
    @SerializedName("EstKGM")
    @Expose
    private String estKGM;
    @SerializedName("ActGWT")
    @Expose
    private String actGWT;
    @SerializedName("ActHDS")
    @Expose
    private String actHDS;
    @SerializedName("ActKGM")
    @Expose
    private String actKGM;
    @SerializedName("IregQTY")
    @Expose
    private String iregQTY;
    @SerializedName("IregGWT")
    @Expose
    private String iregGWT;
    @SerializedName("IregHDS")
    @Expose
    private String iregHDS;
    @SerializedName("IregKGM")
    @Expose
    private String iregKGM;
    @SerializedName("Note")
    @Expose
    private String note;
    @SerializedName("IregType")
    @Expose
    private String iregType;
    /**
     * This boxed Boolean has three states: true, false, or null when the key is absent or JSON
     * null. Gson reads a JSON string here with Boolean.parseBoolean, so "TRUE" gives true and any
     * other text, such as "1", gives false. A JSON number makes the parse fail.
     */
    @SerializedName("IsEnabled")
    @Expose
    private Boolean isEnabled;

    public String getID() {
        return iD;
    }

    /**
     * Setters serve only code that builds or edits an instance. Gson writes the fields directly
     * when parsing, so logic added to any setter here would not run on parsed data.
     */
    public void setID(String iD) {
        this.iD = iD;
    }

    public String getIDConsole() {
        return iDConsole;
    }

    public void setIDConsole(String iDConsole) {
        this.iDConsole = iDConsole;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommID() {
        return commID;
    }

    public void setCommID(String commID) {
        this.commID = commID;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getEstQTY() {
        return estQTY;
    }

    public void setEstQTY(String estQTY) {
        this.estQTY = estQTY;
    }

    public String getEstGWT() {
        return estGWT;
    }

    public void setEstGWT(String estGWT) {
        this.estGWT = estGWT;
    }

    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
        this.qTY = qTY;
    }

    public String getGWT() {
        return gWT;
    }

    public void setGWT(String gWT) {
        this.gWT = gWT;
    }

    public String getCneeCode() {
        return cneeCode;
    }

    public void setCneeCode(String cneeCode) {
        this.cneeCode = cneeCode;
    }

    public String getHasInput() {
        return hasInput;
    }

    public void setHasInput(String hasInput) {
        this.hasInput = hasInput;
    }

    public String getActQTY() {
        return actQTY;
    }

    public void setActQTY(String actQTY) {
        this.actQTY = actQTY;
    }

    /**
     * This returns the boxed value as stored. When the key was absent it is null, and assigning
     * that to an int unboxes it and throws NullPointerException.
     */
    public Integer getKGM() {
        return kGM;
    }

    public void setKGM(Integer kGM) {
        this.kGM = kGM;
    }

    public Integer getHDS() {
        return hDS;
    }

    public void setHDS(Integer hDS) {
        this.hDS = hDS;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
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

    public String getSupplierAddr() {
        return supplierAddr;
    }

    public void setSupplierAddr(String supplierAddr) {
        this.supplierAddr = supplierAddr;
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

    public String getShipperAddr2() {
        return shipperAddr2;
    }

    public void setShipperAddr2(String shipperAddr2) {
        this.shipperAddr2 = shipperAddr2;
    }

    public String getEstHDS() {
        return estHDS;
    }

    public void setEstHDS(String estHDS) {
        this.estHDS = estHDS;
    }

    public String getEstKGM() {
        return estKGM;
    }

    public void setEstKGM(String estKGM) {
        this.estKGM = estKGM;
    }

    public String getActGWT() {
        return actGWT;
    }

    public void setActGWT(String actGWT) {
        this.actGWT = actGWT;
    }

    public String getActHDS() {
        return actHDS;
    }

    public void setActHDS(String actHDS) {
        this.actHDS = actHDS;
    }

    public String getActKGM() {
        return actKGM;
    }

    public void setActKGM(String actKGM) {
        this.actKGM = actKGM;
    }

    public String getIregQTY() {
        return iregQTY;
    }

    public void setIregQTY(String iregQTY) {
        this.iregQTY = iregQTY;
    }

    public String getIregGWT() {
        return iregGWT;
    }

    public void setIregGWT(String iregGWT) {
        this.iregGWT = iregGWT;
    }

    public String getIregHDS() {
        return iregHDS;
    }

    public void setIregHDS(String iregHDS) {
        this.iregHDS = iregHDS;
    }

    public String getIregKGM() {
        return iregKGM;
    }

    public void setIregKGM(String iregKGM) {
        this.iregKGM = iregKGM;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIregType() {
        return iregType;
    }

    public void setIregType(String iregType) {
        this.iregType = iregType;
    }

    /**
     * Using this directly in an if or assigning it to a boolean throws NullPointerException when
     * the key was missing. Compare with Boolean.TRUE.equals(...) to treat null as false.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

}
