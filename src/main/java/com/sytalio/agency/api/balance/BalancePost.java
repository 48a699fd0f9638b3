/*
 * Envelope that Gson fills from a balance response: three top-level strings plus a list of
 * BalanceResult rows read from the JSON key data.
 */
package com.sytalio.agency.api.balance;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BalancePost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<BalanceResult> data;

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
     * Null when the data key is absent; otherwise returns the stored list itself, so a caller's
     * edits change this object.
     */
    public ArrayList<BalanceResult> getData() {
        return data;
    }
}
