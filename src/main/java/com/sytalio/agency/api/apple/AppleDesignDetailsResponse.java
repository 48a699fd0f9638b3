/*
 * Gson model for the apple_qr reply in RetrofitClient5: status, message and response strings, plus
 * one ConfigurationDetails object under data, which stays null when the JSON omits it.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

public class AppleDesignDetailsResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("data")
    private ConfigurationDetails data;

    public AppleDesignDetailsResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public ConfigurationDetails getData() {
        return data;
    }
}
