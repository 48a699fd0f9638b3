/*
 * Gson target for a reply with response, message and status strings and a string under the data
 * key; getQrcode returns that data value.
 */
package com.sytalio.agency.api;

import com.google.gson.annotations.SerializedName;

public class QrLinkPost {
    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private String data;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getQrcode() {
        return data;
    }
}
