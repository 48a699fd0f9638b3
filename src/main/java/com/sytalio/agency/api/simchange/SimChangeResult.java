/*
 * Gson maps each entry of a SIM change reply onto this object, keeping the name, description and
 * creation date exactly as the server sent them.
 */
package com.sytalio.agency.api.simchange;

import com.google.gson.annotations.SerializedName;

/**
 * One SIM change on a customer's device.
 */
public class SimChangeResult {

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("description")
    private String description;

    @SerializedName("created_date")
    private String created_date;

    public String getFullname() {
        return fullname;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_date() {
        return created_date;
    }
}
