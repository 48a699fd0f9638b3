/*
 * Gson fills this object from the retailer transaction reply: status strings and a list of
 * transactions. The class only exposes what was parsed and has no setters.
 */
package com.sytalio.agency.api.topup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The getRetailerTransaction response wrapper.
 */
public class TopUpPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<TopUpResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TopUpResult> getData() {
        return data;
    }
}
