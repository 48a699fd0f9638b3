package com.sytalio.agency.api.mpin;

import com.google.gson.annotations.SerializedName;

/**
 * The retailer whose MPIN was set.
 */
public class MpinResult {

    @SerializedName("fullname")
    private String fullname;

    public String getFullname() {
        return fullname;
    }
}
