/*
 * Maps one notification row from JSON through Gson. Each field is bound by @SerializedName to its
 * key and exposed through pass-through getters and setters. Flags such as IsSend, IsOpen, IsActive
 * and IsDeleted are stored as strings, not booleans, so callers must compare their text. Remarks
 * and TableCode are typed Object, which lets Gson accept whatever JSON shape arrives for them.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleNotify {

    @SerializedName("PKId")
    @Expose
    private String pKId;
    @SerializedName("IDNtf")
    @Expose
    private String iDNtf;
    @SerializedName("FKId")
    @Expose
    private String fKId;
    @SerializedName("DateNtf")
    @Expose
    private String dateNtf;
    @SerializedName("TitleNtf")
    @Expose
    private String titleNtf;
    @SerializedName("TextNtf")
    @Expose
    private String textNtf;
    @SerializedName("ContentNtf")
    @Expose
    private String contentNtf;
    /**
     * These flags are Strings, and Gson's String adapter turns booleans and numbers into text: a
     * JSON true is stored as the text true and a JSON 1 as the text 1. A comparison with equals on
     * a literal must match the exact form the server sends.
     */
    @SerializedName("IsSend")
    @Expose
    private String isSend;
    @SerializedName("IsOpen")
    @Expose
    private String isOpen;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("ExpNtf")
    @Expose
    private String expNtf;
    @SerializedName("IsActive")
    @Expose
    private String isActive;
    @SerializedName("IsDeleted")
    @Expose
    private String isDeleted;
    /**
     * With a declared type of Object, Gson builds a String, Double, Boolean, List or map from the
     * JSON value, or leaves null. A JSON number becomes a Double, so 3 is read back as 3.0.
     */
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    /**
     * The Chg fields are stored as received; nothing in this class fills them in or updates them.
     */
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
    /**
     * TableCode shares the Object typing, so callers must check its runtime type with instanceof
     * before casting.
     */
    @SerializedName("TableCode")
    @Expose
    private Object tableCode;

    public String getPKId() {
        return pKId;
    }

    public void setPKId(String pKId) {
        this.pKId = pKId;
    }

    public String getIDNtf() {
        return iDNtf;
    }

    public void setIDNtf(String iDNtf) {
        this.iDNtf = iDNtf;
    }

    public String getFKId() {
        return fKId;
    }

    public void setFKId(String fKId) {
        this.fKId = fKId;
    }

    public String getDateNtf() {
        return dateNtf;
    }

    public void setDateNtf(String dateNtf) {
        this.dateNtf = dateNtf;
    }

    public String getTitleNtf() {
        return titleNtf;
    }

    public void setTitleNtf(String titleNtf) {
        this.titleNtf = titleNtf;
    }

    public String getTextNtf() {
        return textNtf;
    }

    public void setTextNtf(String textNtf) {
        this.textNtf = textNtf;
    }

    public String getContentNtf() {
        return contentNtf;
    }

    public void setContentNtf(String contentNtf) {
        this.contentNtf = contentNtf;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getExpNtf() {
        return expNtf;
    }

    public void setExpNtf(String expNtf) {
        this.expNtf = expNtf;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the Gson-built value untyped. A direct cast to String fails with ClassCastException
     * when the payload held a number, object or array.
     */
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

}
