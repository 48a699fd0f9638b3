/*
 * Gson model of the profile reply: status, response and message strings, plus ProfileResult
 * entries under "data". Any key missing from the JSON leaves its field null, so callers should
 * check getData() before using it.
 */
package com.sytalio.agency.api.profile;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The getRetailerProfile response wrapper.
 */
public class ProfilePost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<ProfileResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ProfileResult> getData() {
        return data;
    }
}
