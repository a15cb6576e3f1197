/*
 * Nested Gson model. Besides its own id, name and address, each instance holds a console_console
 * array that Gson parses into DConsoleConsole rows. DResponse uses the same row type for its
 * top-level console_console key.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one pick-up address of a supplier, with the consoles waiting there.
 */
public class DConsoleSupplierDetail {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Addr")
    @Expose
    private String addr;
    /**
     * Null when the key is absent from this object's JSON, and an empty list when the array is
     * empty.
     */
    @SerializedName("console_console")
    @Expose
    private List<DConsoleConsole> consoleConsole;

    public String getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public List<DConsoleConsole> getConsoleConsole() {
        return consoleConsole;
    }
}
