/*
 * Holds one assignment for Gson: three string values read from the keys AssignID, Generated and
 * Destination, plus the nested "console_shipper" array mapped to DConsoleShipper objects. Like the
 * other response classes, it keeps every scalar as a String.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DConsoleTask {

    @SerializedName("AssignID")
    @Expose
    private String assignID;
    @SerializedName("Generated")
    @Expose
    private String generated;
    @SerializedName("Destination")
    @Expose
    private String destination;
    /**
     * Null when the JSON has no "console_shipper" key; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("console_shipper")
    @Expose
    private List<DConsoleShipper> consoleShipper = null;

    public String getAssignID() {
        return assignID;
    }

    public void setAssignID(String assignID) {
        this.assignID = assignID;
    }

    public String getGenerated() {
        return generated;
    }

    public void setGenerated(String generated) {
        this.generated = generated;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public List<DConsoleShipper> getConsoleShipper() {
        return consoleShipper;
    }

    public void setConsoleShipper(List<DConsoleShipper> consoleShipper) {
        this.consoleShipper = consoleShipper;
    }

}
