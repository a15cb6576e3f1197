/*
 * Holds one JSON entry with an ID, a name, an address and a Long/Lat pair, all as String fields.
 * Each field is bound to its key by @SerializedName and @Expose and set by Gson via reflection.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleShipper {

    @SerializedName("ShipperID")
    @Expose
    private String shipperID;
    @SerializedName("ShipperName")
    @Expose
    private String shipperName;
    @SerializedName("ShipperAddr")
    @Expose
    private String shipperAddr;
    /**
     * Long is declared before Lat here, the reverse of the StartLat/StartLong order in
     * DConsoleInfo. Gson maps by key, not position, so the order has no effect on parsing. Callers
     * building a coordinate pair must still pick each value by name, not by position.
     */
    @SerializedName("ShipperLong")
    @Expose
    private String shipperLong;
    @SerializedName("ShipperLat")
    @Expose
    private String shipperLat;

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

    public String getShipperLong() {
        return shipperLong;
    }

    public void setShipperLong(String shipperLong) {
        this.shipperLong = shipperLong;
    }

    public String getShipperLat() {
        return shipperLat;
    }

    public void setShipperLat(String shipperLat) {
        this.shipperLat = shipperLat;
    }

}
