/*
 * Gson model of the login reply: status, response and message strings, plus the accounts under
 * "data". A key missing from the JSON leaves its field null, including the list.
 */
package com.sytalio.agency.api.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The loginRetailer response wrapper.
 */
public class LoginPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<LoginResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LoginResult> getData() {
        return data;
    }
}
