/*
 * Gson model for a banner response, with status, message and response strings and a data list of
 * BannerResult entries. getData returns null, not an empty list, when the JSON has no data key.
 */
package com.sytalio.agency.api.advertise;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerPost {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private String response;

    @SerializedName("data")
    private ArrayList<BannerResult> data;

    public BannerPost() {
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BannerResult> getData() {
        return data;
    }

}
