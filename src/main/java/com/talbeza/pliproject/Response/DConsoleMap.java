/*
 * Carries one JSON record for Gson that combines a person's profile and position fields with a set
 * of delivery fields. Every field is a String bound by @SerializedName to a fixed, case-sensitive
 * key. The accessors only copy references in and out, so nothing is parsed, trimmed or checked.
 * The last thirteen keys, IDDO through DelvLat, match those of DConsoleMapDetail one for one, so
 * renaming a shared key in only one class makes the two read the same payload differently.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleMap {

    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("SchShift")
    @Expose
    private String schShift;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Lang and Lat are plain strings. A caller that needs numbers must parse them and handle null,
     * empty or malformed text itself; the NumberFormatException or NullPointerException from that
     * parse surfaces in the caller, not here.
     */
    @SerializedName("Lang")
    @Expose
    private String lang;
    @SerializedName("Lat")
    @Expose
    private String lat;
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
     * QTY is a String here, while the flight record uses Integer totals. Gson stores a JSON number
     * as its text, so arithmetic needs an explicit parse, and a value such as 2.5 stays the string
     * 2.5.
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("DTStart")
    @Expose
    private String dTStart;
    /**
     * The FrLong/FrLat and DelvLong/DelvLat pairs follow the same text-only rule as Lang and Lat.
     */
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

    /**
     * Getters return whatever Gson stored, which is null for any key absent from the payload or
     * sent as JSON null.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSchShift() {
        return schShift;
    }

    public void setSchShift(String schShift) {
        this.schShift = schShift;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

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
