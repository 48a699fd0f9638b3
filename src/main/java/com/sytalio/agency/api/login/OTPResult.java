package com.sytalio.agency.api.login;

import com.google.gson.annotations.SerializedName;

/**
 * The code that get_otp_by_sms sent to the retailer's number.
 */
public class OTPResult {

    @SerializedName("otp")
    private String otp;

    public String getOtp() {
        return otp;
    }
}
