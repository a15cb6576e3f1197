/*
 * Holds one query record that Gson reads from JSON, with one flat type covering keys for flights,
 * quantities, warehouses and totals. Gson fills only the fields whose keys appear in a payload,
 * and the rest stay null, so callers must null-check each value they read. The accessors neither
 * convert nor validate anything.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DQuery {
    @Expose
    @SerializedName("CodeName")
    private String codeName;
    /**
     * The JSON key Do maps to _do because do is a reserved word in Java; getDo and setDo expose it
     * under the plain name.
     */
    @Expose
    @SerializedName("Do")
    private String _do;
    @Expose
    @SerializedName("Origin")
    private String origin;
    @Expose
    @SerializedName("Destination")
    private String destination;
    @Expose
    @SerializedName("Quantity")
    private String quantity;
    @Expose
    @SerializedName("Commodity")
    private String commodity;
    @Expose
    @SerializedName("Authorized")
    private String authorized;
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("FlightNo")
    private String flightNo;
    @Expose
    @SerializedName("FlightStatus")
    private String flightStatus;
    @Expose
    @SerializedName("OriIATA")
    private String oriIATA;
    @Expose
    @SerializedName("DestIATA")
    private String destIATA;
    /**
     * ETD, ETA, ATD and ATA are raw strings that are not parsed here, so ordering or comparing
     * them needs conversion by the caller.
     */
    @Expose
    @SerializedName("ETD")
    private String eTD;
    @Expose
    @SerializedName("ETA")
    private String eTA;
    @Expose
    @SerializedName("ATD")
    private String aTD;
    @Expose
    @SerializedName("ATA")
    private String aTA;
    /**
     * SMU and the later Smu are separate keys because Gson matches names case-sensitively. SMU is
     * read as an Integer and Smu as a String, and a payload may carry either or both. Gson throws
     * when two fields share one serialized name, so these strings must stay distinct.
     */
    @Expose
    @SerializedName("SMU")
    private Integer sMU;
    /**
     * Code, EstQTY and ActQTY follow the Integer rules. An absent key gives null, a numeric string
     * such as "7" is accepted, and a fractional or out-of-range number fails the whole parse.
     */
    @Expose
    @SerializedName("Code")
    private Integer code;
    @Expose
    @SerializedName("EstQTY")
    private Integer estQTY;
    @Expose
    @SerializedName("ActQTY")
    private Integer actQTY;
    @Expose
    @SerializedName("Cnee")
    private String cnee;
    /**
     * Its accessors, getSmu and setSmu, differ from getSMU and setSMU only by case, so choose by
     * key and type.
     */
    @Expose
    @SerializedName("Smu")
    private String smu;
    /**
     * Weight is an Integer here, unlike in the warehouse list record. A value such as 12.5 makes
     * Gson throw a JsonSyntaxException and lose the whole record.
     */
    @Expose
    @SerializedName("Weight")
    private Integer weight;
    @Expose
    @SerializedName("Status")
    private Integer status;
    @Expose
    @SerializedName("Remarks")
    private String remarks;
    @Expose
    @SerializedName("WhsID")
    private Integer whsID;
    @Expose
    @SerializedName("WhsImage")
    private String whsImage;
    @Expose
    @SerializedName("WhsName")
    private String whsName;
    /**
     * The Total fields stay null when their keys are absent, which is not the same as a reported
     * zero, so sum or unbox them only after a null check.
     */
    @Expose
    @SerializedName("TotalFlight")
    private Integer totalFlight;
    @Expose
    @SerializedName("TotalSmu")
    private Integer totalSmu;
    @Expose
    @SerializedName("TotalCode")
    private Integer totalCode;
    @Expose
    @SerializedName("TotalColly")
    private Integer totalColly;
    @Expose
    @SerializedName("Outbound")
    private String outbound;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getDo() {
        return _do;
    }

    public void setDo(String _do) {
        this._do = _do;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getAuthorized() {
        return authorized;
    }

    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }

    public String getID() {
        return iD;
    }

    public void setID(String ID) {
        this.iD = ID;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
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

    public String getETD() {
        return eTD;
    }

    public void setETD(String ETD) {
        this.eTD = ETD;
    }

    public String getETA() {
        return eTA;
    }

    public void setETA(String ETA) {
        this.eTA = ETA;
    }

    public String getATD() {
        return aTD;
    }

    public void setATD(String ATD) {
        this.aTD = ATD;
    }

    public String getATA() {
        return aTA;
    }

    public void setATA(String ATA) {
        this.aTA = ATA;
    }

    /**
     * Returns the Integer from key SMU, not the String from key Smu.
     */
    public Integer getSMU() {
        return sMU;
    }

    public void setSMU(Integer SMU) {
        this.sMU = SMU;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getEstQTY() {
        return estQTY;
    }

    public void setEstQTY(Integer estQTY) {
        this.estQTY = estQTY;
    }

    public Integer getActQTY() {
        return actQTY;
    }

    public void setActQTY(Integer actQTY) {
        this.actQTY = actQTY;
    }

    public String getCnee() {
        return cnee;
    }

    public void setCnee(String cnee) {
        this.cnee = cnee;
    }

    public String getSmu() {
        return smu;
    }

    public void setSmu(String smu) {
        this.smu = smu;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getWhsID() {
        return whsID;
    }

    public void setWhsID(Integer WhsID) {
        this.whsID = WhsID;
    }

    public String getWhsImage() {
        return whsImage;
    }

    public void setWhsImage(String whsImage) {
        this.whsImage = whsImage;
    }

    public String getWhsName() {
        return whsName;
    }

    public void setWhsName(String whsName) {
        this.whsName = whsName;
    }

    public Integer getTotalFlight() {
        return totalFlight;
    }

    public void setTotalFlight(Integer totalFlight) {
        this.totalFlight = totalFlight;
    }

    public Integer getTotalSmu() {
        return totalSmu;
    }

    public void setTotalSmu(Integer totalSmu) {
        this.totalSmu = totalSmu;
    }

    public Integer getTotalCode() {
        return totalCode;
    }

    public void setTotalCode(Integer totalCode) {
        this.totalCode = totalCode;
    }

    public Integer getTotalColly() {
        return totalColly;
    }

    public void setTotalColly(Integer totalColly) {
        this.totalColly = totalColly;
    }

    public String getOutbound() {
        return outbound;
    }

    /**
     * Like every setter here, this stores the value without checks, and Gson parsing sets the
     * field directly without calling it.
     */
    public void setOutbound(String outbound) {
        this.outbound = outbound;
    }
}
