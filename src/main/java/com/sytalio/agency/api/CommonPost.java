/*
 * Gson reads the response, message and status strings from the JSON keys of the same names; each
 * getter returns its field, which is null if the key was absent.
 */
package com.sytalio.agency.api;

import com.google.gson.annotations.SerializedName;

public class CommonPost {
    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
