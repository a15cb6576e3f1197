/*
 * Holds one entry of the Iregularities list in DConsoleCode, with its Ireg and QTY keys read by
 * Gson as strings that stay null when absent.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DConsoleCodeIreg {

    @SerializedName("QTY")
    @Expose
    private String qTY;
    @SerializedName("Ireg")
    @Expose
    private String ireg;

    public String getIreg() {
        return ireg;
    }

    public void setIreg(String ireg) {
        this.ireg = ireg;
    }

    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
        this.qTY = qTY;
    }

}
