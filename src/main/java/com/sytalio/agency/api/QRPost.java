/*
 * Gson target for a reply carrying response, message and status strings plus a qrcode string; any
 * field whose JSON key is missing stays null.
 */
package com.sytalio.agency.api;

import com.google.gson.annotations.SerializedName;

public class QRPost {
    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    @SerializedName("qrcode")
    private String qrcode;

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
        return qrcode;
    }
}
