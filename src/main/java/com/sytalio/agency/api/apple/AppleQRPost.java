/*
 * Gson model returned by RetrofitClient5.generate_code. Besides the status, message and response
 * strings, it carries the registration_no and generate_code values from the JSON. It has no
 * setters, so callers only read what Gson filled in.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

public class AppleQRPost {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("registration_no")
    private String registration_no;

    @SerializedName("generate_code")
    private String generate_code;


    public AppleQRPost() {
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public String getGenerate_code() {
        return generate_code;
    }

    
}
