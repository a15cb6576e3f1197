/*
 * Holds one record decoded by Gson with an identifier, a number string, five totals read as
 * Integer and a finish flag read as a String; the accessors only read and assign fields.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleSmu {

    @SerializedName("IDSMU")
    @Expose
    private String iDSMU;
    @SerializedName("SMUNo")
    @Expose
    private String sMUNo;
    /**
     * Totals are boxed Integer, so a missing or null key gives null, and unboxing it into an int,
     * as in totalQTY + 1, throws NullPointerException. A JSON value that is not a whole number,
     * such as 2.5, makes Gson's parse fail.
     */
    @SerializedName("TotalCode")
    @Expose
    private Integer totalCode;
    @SerializedName("TotalQTY")
    @Expose
    private Integer totalQTY;
    @SerializedName("TotalEstQTY")
    @Expose
    private Integer totalEstQTY;
    @SerializedName("TotalActQTY")
    @Expose
    private Integer totalActQTY;
    @SerializedName("TotalWeight")
    @Expose
    private Integer totalWeight;
    /**
     * The finish flag stays a String, so tests against it must compare text with equals rather
     * than treat it as a boolean.
     */
    @SerializedName("IsFinish")
    @Expose
    private String isFinish;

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

    public Integer getTotalCode() {
        return totalCode;
    }

    public void setTotalCode(Integer totalCode) {
        this.totalCode = totalCode;
    }

    public Integer getTotalQTY() {
        return totalQTY;
    }

    public void setTotalQTY(Integer totalQTY) {
        this.totalQTY = totalQTY;
    }

    public Integer getTotalEstQTY() {
        return totalEstQTY;
    }

    public void setTotalEstQTY(Integer totalEstQTY) {
        this.totalEstQTY = totalEstQTY;
    }

    public Integer getTotalActQTY() {
        return totalActQTY;
    }

    public void setTotalActQTY(Integer totalActQTY) {
        this.totalActQTY = totalActQTY;
    }

    public Integer getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(Integer totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

}
