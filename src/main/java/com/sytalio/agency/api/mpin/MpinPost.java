/*
 * Gson model of the MPIN-setting reply: status, response and message strings, plus MpinResult
 * entries under "data". A key missing from the JSON leaves its field null, including the list.
 */
package com.sytalio.agency.api.mpin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The setRetailerDeviceMpin response wrapper.
 */
public class MpinPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<MpinResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MpinResult> getData() {
        return data;
    }
}
