/*
 * Gson model of the financer list reply: status, response and message strings, plus the financers
 * under "data". Any key missing from the JSON leaves its field null, so callers should check
 * getData() before using it.
 */
package com.sytalio.agency.api.financerlist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The financer_list response wrapper.
 */
public class FinancerPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<FinancerResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FinancerResult> getData() {
        return data;
    }
}
