/*
 * Gson fills this object from one page of a customer's SIM change history. It holds the status
 * strings, the page marker and that page's entries.
 */
package com.sytalio.agency.api.simchange;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The getCustomerSimChangeDetails response wrapper; page_no is the next page, empty on the last.
 */
public class SimChangePost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("data")
    private ArrayList<SimChangeResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getPage_no() {
        return page_no;
    }

    /**
     * Gson leaves this null, not empty, when the reply has no data key, so check it before
     * iterating.
     */
    public ArrayList<SimChangeResult> getData() {
        return data;
    }
}
