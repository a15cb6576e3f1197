/*
 * Holds six string values that Gson reads from the JSON keys named in its SerializedName
 * annotations, with plain getters and setters over them.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DForgot {
    /**
     * Every field is a String, so a JSON number under PKId or UserID is stored as its text, for
     * example 42 becomes "42".
     */
    @Expose
    @SerializedName("PKId")
    private String pKId;
    @Expose
    @SerializedName("UserID")
    private String userID;
    @Expose
    @SerializedName("VerifCode")
    private String verifCode;
    /**
     * ExpDate stays unparsed text, so any date comparison must first parse it in the format the
     * server sends.
     */
    @Expose
    @SerializedName("ExpDate")
    private String expDate;
    @Expose
    @SerializedName("UserName")
    private String userName;
    @Expose
    @SerializedName("FullName")
    private String fullName;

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

    public String getVerifCode() {
        return verifCode;
    }

    public void setVerifCode(String verifCode) {
        this.verifCode = verifCode;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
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
}
