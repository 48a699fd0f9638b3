/*
 * Envelope that Gson fills from an EMI response: status, response and message strings, plus a list
 * of EMIResult loans under the data key.
 */
package com.sytalio.agency.api.emi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EMIPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<EMIResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null if data is missing; otherwise returns the stored list itself, not a copy.
     */
    public ArrayList<EMIResult> getData() {
        return data;
    }
}
