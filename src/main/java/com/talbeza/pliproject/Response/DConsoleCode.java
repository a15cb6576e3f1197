/*
 * Holds one parsed JSON record that Gson fills field by field from the SerializedName keys,
 * including two nested lists: strings under Image and DConsoleCodeIreg objects under
 * Iregularities, each element built from its own JSON object. Most values are Strings, even the
 * quantity, weight and coordinate keys, so callers must parse numbers themselves. GoodsStatus is
 * the one Integer and EstRemarks the one Object. Getters return the stored references, and setters
 * replace them with no validation.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsoleCode {

    /**
     * Fields without an initializer stay null when their key is absent, so each String getter may
     * return null.
     */
    @SerializedName("IDSMU")
    @Expose
    private String iDSMU;
    @SerializedName("SMUNo")
    @Expose
    private String sMUNo;
    @SerializedName("IDConsole")
    @Expose
    private String iDConsole;
    @SerializedName("CommID")
    @Expose
    private String commID;
    @SerializedName("CommName")
    @Expose
    private String commName;
    @SerializedName("CustCode")
    @Expose
    private String custCode;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("CustName")
    @Expose
    private String custName;
    @SerializedName("DelvAddr")
    @Expose
    private String delvAddr;
    @SerializedName("FullAddr")
    @Expose
    private String fullAddr;
    @SerializedName("CountryName")
    @Expose
    private String countryName;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    /**
     * Coordinates arrive as text; numeric use needs a parse such as Double.parseDouble, which
     * throws on null or non-numeric text.
     */
    @SerializedName("DelvLong")
    @Expose
    private String delvLong;
    @SerializedName("DelvLat")
    @Expose
    private String delvLat;
    @SerializedName("ZipPost")
    @Expose
    private String zipPost;
    /**
     * QTY, EstQTY and ActQTY are separate text values; nothing in this class relates them or
     * checks that they parse as numbers.
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("EstQTY")
    @Expose
    private String estQTY;
    @SerializedName("ActQTY")
    @Expose
    private String actQTY;
    @SerializedName("Weight")
    @Expose
    private String weight;
    @SerializedName("PICID")
    @Expose
    private String pICID;
    @SerializedName("PICName")
    @Expose
    private String pICName;
    @SerializedName("PICPhone")
    @Expose
    private String pICPhone;
    @SerializedName("MdfUserID")
    @Expose
    private String mdfUserID;
    @SerializedName("MdfFullName")
    @Expose
    private String mdfFullName;
    /**
     * Flag-like keys such as IsFinish and IsLock are stored as strings, so they must be compared
     * as text.
     */
    @SerializedName("IsFinish")
    @Expose
    private String isFinish;
    @SerializedName("Note")
    @Expose
    private String note;
    /**
     * Typed Object, unlike the String remarks below, so Gson keeps whatever JSON type arrives: a
     * String, a Double for a number, a map for an object, or null.
     */
    @SerializedName("EstRemarks")
    @Expose
    private Object estRemarks;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("UserUpdated")
    @Expose
    private String userUpdated;
    @SerializedName("IsLock")
    @Expose
    private String isLock;
    /**
     * Each entry is a photo URL. The list stays null when the key is missing, so check before
     * iterating.
     */
    @SerializedName("Image")
    @Expose
    private List<String> image = null;
    /**
     * Each JSON object in the array becomes a DConsoleCodeIreg. Like image, the list is null when
     * the key is absent and empty when the array is empty.
     */
    @SerializedName("Iregularities")
    @Expose
    private List<DConsoleCodeIreg> iregularities = null;
    /**
     * An Integer rather than an int, so a missing key leaves it null and unboxing it into an int
     * throws NullPointerException. A JSON number with a fraction makes Gson fail the parse.
     */
    @SerializedName("GoodsStatus")
    @Expose
    private Integer goodsStatus;

    public String getIDSMU() {
        return iDSMU;
    }

    public void setIDSMU(String iDSMU) {
        this.iDSMU = iDSMU;
    }

    public String getSMUNo() {
        return sMUNo;
    }

    public void setSMUNo(String sMUNo) {
        this.sMUNo = sMUNo;
    }

    public String getIDConsole() {
        return iDConsole;
    }

    public void setIDConsole(String iDConsole) {
        this.iDConsole = iDConsole;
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

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDelvAddr() {
        return delvAddr;
    }

    public void setDelvAddr(String delvAddr) {
        this.delvAddr = delvAddr;
    }

    public String getFullAddr() {
        return fullAddr;
    }

    public void setFullAddr(String fullAddr) {
        this.fullAddr = fullAddr;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getZipPost() {
        return zipPost;
    }

    public void setZipPost(String zipPost) {
        this.zipPost = zipPost;
    }

    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
        this.qTY = qTY;
    }

    public String getEstQTY() {
        return estQTY;
    }

    public void setEstQTY(String estQTY) {
        this.estQTY = estQTY;
    }

    public String getActQTY() {
        return actQTY;
    }

    public void setActQTY(String actQTY) {
        this.actQTY = actQTY;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPICID() {
        return pICID;
    }

    public void setPICID(String pICID) {
        this.pICID = pICID;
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

    public String getMdfUserID() {
        return mdfUserID;
    }

    public void setMdfUserID(String mdfUserID) {
        this.mdfUserID = mdfUserID;
    }

    public String getMdfFullName() {
        return mdfFullName;
    }

    public void setMdfFullName(String mdfFullName) {
        this.mdfFullName = mdfFullName;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Object getEstRemarks() {
        return estRemarks;
    }

    public void setEstRemarks(Object estRemarks) {
        this.estRemarks = estRemarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserUpdated() {
        return userUpdated;
    }

    public void setUserUpdated(String userUpdated) {
        this.userUpdated = userUpdated;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImage.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<DConsoleCodeIreg> getIregularities() {
        return iregularities;
    }

    /**
     * Keeps the given list reference in the same way, and null is accepted.
     */
    public void setIregularities(List<DConsoleCodeIreg> iregularities) {
        this.iregularities = iregularities;
    }

    public Integer getGoodsStatus() {
        return goodsStatus;
    }

    /**
     * Accepts null, which getGoodsStatus then returns as is.
     */
    public void setGoodsStatus(Integer goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

}
