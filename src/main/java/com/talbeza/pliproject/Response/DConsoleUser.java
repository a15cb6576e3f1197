/*
 * Holds one user record decoded by Gson: identity and contact values, a password string, role and
 * status flags, change-tracking values and chat-related text. Six fields are typed Object, two
 * status flags are Integer, and the rest are Strings. Each accessor just reads or assigns its
 * field, with no checks or conversions.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleUser {

    @SerializedName("PKId")
    @Expose
    private String pKId;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: null stays null, a string
     * becomes String, a number Double and an object a map. Callers need an instanceof check before
     * casting.
     */
    @SerializedName("RememberToken")
    @Expose
    private Object rememberToken;
    @SerializedName("TypeMod")
    @Expose
    private String typeMod;
    @SerializedName("Image")
    @Expose
    private Object image;
    /**
     * Lang and Lat are separate String keys, taken as the JSON names them. Neither is parsed here,
     * so numeric use needs its own parse and null check.
     */
    @SerializedName("Lang")
    @Expose
    private String lang;
    @SerializedName("Lat")
    @Expose
    private String lat;
    @SerializedName("RoleID")
    @Expose
    private String roleID;
    @SerializedName("NIP")
    @Expose
    private Object nIP;
    /**
     * IsActive and IsDeleted arrive as boxed Integer. A missing key gives null, which throws
     * NullPointerException if unboxed. Compare values with equals or intValue, since == on Integer
     * compares references.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("IsDeleted")
    @Expose
    private Integer isDeleted;
    /**
     * Unlike the Integer flags, this one is Object, so a JSON 1 arrives as Double 1.0 and
     * getIsDefault().equals(1) is false; compare after converting through Number instead.
     */
    @SerializedName("IsDefault")
    @Expose
    private Object isDefault;
    @SerializedName("Remarks")
    @Expose
    private Object remarks;
    /**
     * ChgDate and the other change-tracking values are kept as raw Strings, so any date handling
     * must parse them using the format the JSON carries.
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
    @SerializedName("TableCode")
    @Expose
    private Object tableCode;
    /**
     * NewChat, Time, LastChat and SimpleTime are plain Strings with no parsing; a count or time
     * taken from them needs a conversion that copes with null.
     */
    @SerializedName("NewChat")
    @Expose
    private String newChat;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("LastChat")
    @Expose
    private String lastChat;
    @SerializedName("SimpleTime")
    @Expose
    private String simpleTime;

    public String getPKId() {
        return pKId;
    }

    public void setPKId(String pKId) {
        this.pKId = pKId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getRememberToken() {
        return rememberToken;
    }

    public void setRememberToken(Object rememberToken) {
        this.rememberToken = rememberToken;
    }

    public String getTypeMod() {
        return typeMod;
    }

    public void setTypeMod(String typeMod) {
        this.typeMod = typeMod;
    }

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public Object getNIP() {
        return nIP;
    }

    public void setNIP(Object nIP) {
        this.nIP = nIP;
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

    public Object getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Object isDefault) {
        this.isDefault = isDefault;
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

    public String getNewChat() {
        return newChat;
    }

    public void setNewChat(String newChat) {
        this.newChat = newChat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastChat() {
        return lastChat;
    }

    public void setLastChat(String lastChat) {
        this.lastChat = lastChat;
    }

    public String getSimpleTime() {
        return simpleTime;
    }

    public void setSimpleTime(String simpleTime) {
        this.simpleTime = simpleTime;
    }

}
