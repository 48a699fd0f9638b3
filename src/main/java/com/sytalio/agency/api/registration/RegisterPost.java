/*
 * Gson fills this object from a registration reply: three plain status strings and a list of
 * results that each carry one customer id. The getters only read back what was parsed.
 */
package com.sytalio.agency.api.registration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The customer registration response wrapper.
 */
public class RegisterPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<RegisterResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RegisterResult> getData() {
        return data;
    }
}
