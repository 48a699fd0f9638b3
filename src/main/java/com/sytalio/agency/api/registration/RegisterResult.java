package com.sytalio.agency.api.registration;

import com.google.gson.annotations.SerializedName;

/**
 * The customer that a registration created or updated.
 */
public class RegisterResult {

    @SerializedName("customer_id")
    private String customer_id;

    public String getCustomer_id() {
        return customer_id;
    }
}
