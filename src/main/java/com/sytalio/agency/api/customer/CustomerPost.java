/*
 * Envelope for one page of customers: Gson fills the status strings, the page number and a list of
 * CustomerResult rows taken from the data key.
 */
package com.sytalio.agency.api.customer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    /**
     * Kept as a string even though it holds a page number, so any paging arithmetic has to parse
     * it first and handle null when the key is missing.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("data")
    private ArrayList<CustomerResult> data;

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

    public ArrayList<CustomerResult> getData() {
        return data;
    }
}
