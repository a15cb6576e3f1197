/*
 * Pairs a warehouse code with the entries of the nested "console_warehouse_list" array for Gson to
 * fill. The entry type DConsoleWarehouseList comes from the parent Response package rather than
 * from Outgoing.
 */
package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talbeza.pliproject.Response.DConsoleWarehouseList;

import java.util.List;

public class DConsoleWarehouse2 {

    @SerializedName("WhsCode")
    @Expose
    private String whsCode;
    /**
     * Null when the key is absent, so readers must guard before looping over it.
     */
    @SerializedName("console_warehouse_list")
    @Expose
    private List<DConsoleWarehouseList> consoleWarehouseList = null;

    public String getWhsCode() {
        return whsCode;
    }

    public void setWhsCode(String whsCode) {
        this.whsCode = whsCode;
    }

    public List<DConsoleWarehouseList> getConsoleWarehouseList() {
        return consoleWarehouseList;
    }

    public void setConsoleWarehouseList(List<DConsoleWarehouseList> consoleWarehouseList) {
        this.consoleWarehouseList = consoleWarehouseList;
    }

}
