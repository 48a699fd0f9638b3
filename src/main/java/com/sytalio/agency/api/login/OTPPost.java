/*
 * Gson model of the OTP reply: status, response and message strings, plus OTPResult entries under
 * "data". A key missing from the JSON leaves its field null, including the list.
 */
package com.sytalio.agency.api.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The get_otp_by_sms response wrapper.
 */
public class OTPPost {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<OTPResult> data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OTPResult> getData() {
        return data;
    }
}
