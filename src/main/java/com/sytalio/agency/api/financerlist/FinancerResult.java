package com.sytalio.agency.api.financerlist;

import com.google.gson.annotations.SerializedName;

/**
 * One financer that a customer's EMI plan can name.
 */
public class FinancerResult {

    @SerializedName("financer_name")
    private String financer_name;

    public String getFinancer_name() {
        return financer_name;
    }
}
