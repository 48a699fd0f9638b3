/*
 * Loan summary parsed by Gson, carrying financer, loan and amount fields as strings, with its
 * installment rows under the key emidetails. Every key except remark and emidetails also appears
 * in CustomerResult, so the same server names fill both classes.
 */
package com.sytalio.agency.api.emi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EMIResult implements Serializable {

    @SerializedName("financer_name")
    private String financer_name;

    @SerializedName("loan_number")
    private String loan_number;

    /**
     * Amounts stay strings: a JSON 25000 is read as "25000", and arithmetic on it needs parsing
     * that throws when the value is null.
     */
    @SerializedName("product_price")
    private String product_price;

    @SerializedName("down_payment")
    private String down_payment;

    @SerializedName("balance_amt")
    private String balance_amt;

    @SerializedName("month")
    private String month;

    @SerializedName("interest_rate")
    private String interest_rate;

    @SerializedName("total_emi_amt")
    private String total_emi_amt;

    @SerializedName("emi_amount")
    private String emi_amount;

    @SerializedName("remark")
    private String remark;

    /**
     * The key emidetails fills the field data; getData returns that list itself, or null when the
     * key is missing.
     */
    @SerializedName("emidetails")
    private ArrayList<EMIDetailsResult> data;

    public String getLoan_number() {
        return loan_number;
    }

    public String getRemark() {
        return remark;
    }

    public String getFinancer_name() {
        return financer_name;
    }


    public String getProduct_price() {
        return product_price;
    }

    public String getDown_payment() {
        return down_payment;
    }

    public String getBalance_amt() {
        return balance_amt;
    }

    public String getMonth() {
        return month;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getTotal_emi_amt() {
        return total_emi_amt;
    }

    public String getEmi_amount() {
        return emi_amount;
    }

    public ArrayList<EMIDetailsResult> getData() {
        return data;
    }

}
