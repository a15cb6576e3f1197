/*
 * Holds one record parsed by Gson from a JSON object, with each field filled from the key named in
 * its SerializedName annotation. Every value but two is kept as a String, including the flag-like
 * IsSend, IsActive and IsDeleted keys, so callers compare text rather than booleans. The getters
 * and setters read and write the fields with no checks or conversion.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleChat {

    /**
     * None of these fields has an initializer, so a key missing from the JSON leaves its field
     * null and the matching getter returns null.
     */
    @SerializedName("PKId")
    @Expose
    private String pKId;
    /**
     * Expose only takes effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; a plain Gson maps these fields anyway.
     */
    @SerializedName("IDChat")
    @Expose
    private String iDChat;
    @SerializedName("FrUser")
    @Expose
    private String frUser;
    @SerializedName("ToUser")
    @Expose
    private String toUser;
    @SerializedName("DateChat")
    @Expose
    private String dateChat;
    @SerializedName("ContentChat")
    @Expose
    private String contentChat;
    /**
     * Kept as text whatever the JSON sends: Gson reads a JSON number or boolean under a String
     * field as its string form.
     */
    @SerializedName("IsSend")
    @Expose
    private String isSend;
    @SerializedName("IsActive")
    @Expose
    private String isActive;
    @SerializedName("IsDeleted")
    @Expose
    private String isDeleted;
    /**
     * Typed Object, so Gson picks the Java type from the JSON: a string stays a String, a number
     * becomes a Double, an object becomes a map, and an array becomes a list. Callers must check
     * the type before casting.
     */
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    /**
     * The Chg keys and the Mdf keys below form two parallel groups of four text values, each
     * stored as is.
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
    @SerializedName("MdfUser")
    @Expose
    private String mdfUser;
    @SerializedName("MdfDate")
    @Expose
    private String mdfDate;
    @SerializedName("MdfIPAddress")
    @Expose
    private String mdfIPAddress;
    @SerializedName("MdfBrowserType")
    @Expose
    private String mdfBrowserType;
    /**
     * Gets the same Object handling as remarks, so the runtime type depends on the JSON value.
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

    public String getIDChat() {
        return iDChat;
    }

    public void setIDChat(String iDChat) {
        this.iDChat = iDChat;
    }

    public String getFrUser() {
        return frUser;
    }

    public void setFrUser(String frUser) {
        this.frUser = frUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getDateChat() {
        return dateChat;
    }

    public void setDateChat(String dateChat) {
        this.dateChat = dateChat;
    }

    public String getContentChat() {
        return contentChat;
    }

    public void setContentChat(String contentChat) {
        this.contentChat = contentChat;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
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
     * Returns the raw Object described at the field, or null when the key was missing or held JSON
     * null.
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

    public String getMdfUser() {
        return mdfUser;
    }

    public void setMdfUser(String mdfUser) {
        this.mdfUser = mdfUser;
    }

    public String getMdfDate() {
        return mdfDate;
    }

    public void setMdfDate(String mdfDate) {
        this.mdfDate = mdfDate;
    }

    public String getMdfIPAddress() {
        return mdfIPAddress;
    }

    public void setMdfIPAddress(String mdfIPAddress) {
        this.mdfIPAddress = mdfIPAddress;
    }

    public String getMdfBrowserType() {
        return mdfBrowserType;
    }

    public void setMdfBrowserType(String mdfBrowserType) {
        this.mdfBrowserType = mdfBrowserType;
    }

    public Object getTableCode() {
        return tableCode;
    }

    /**
     * Accepts any Object, so a value set here need not match the types Gson would produce.
     */
    public void setTableCode(Object tableCode) {
        this.tableCode = tableCode;
    }

}
