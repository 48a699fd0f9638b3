/*
 * Gson model of one entry in the login reply's data list: the account ID and phone number,
 * read-only.
 */
package com.sytalio.agency.api.login;

import com.google.gson.annotations.SerializedName;

/**
 * One retailer account returned by loginRetailer.
 */
public class LoginResult {

    @SerializedName("account_id")
    private String account_id;

    @SerializedName("phone")
    private String phone;

    public String getAccount_id() {
        return account_id;
    }

    public String getPhone() {
        return phone;
    }
}
