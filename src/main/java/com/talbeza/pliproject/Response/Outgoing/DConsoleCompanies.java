package com.talbeza.pliproject.Response.Outgoing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a company (business unit) that an office assignment can be made for.
 */
public class DConsoleCompanies {

    @SerializedName("BusinessUnit")
    @Expose
    private String businessUnit;

    public String getBusinessUnit() {
        return businessUnit;
    }
}
