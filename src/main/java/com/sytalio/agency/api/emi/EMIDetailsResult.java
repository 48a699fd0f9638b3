/*
 * One installment row from an EMIResult's emidetails array. Gson fills the due date, amount,
 * payment date and mode, status and remark as strings, and the class offers getters only.
 */
package com.sytalio.agency.api.emi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EMIDetailsResult implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("emi_date")
    private String emi_date;

    @SerializedName("emi_amount")
    private String emi_amount;

    /**
     * Null whenever the key is missing from the row, so a caller that formats it needs a null
     * check first.
     */
    @SerializedName("payment_date")
    private String payment_date;

    @SerializedName("payment_mode")
    private String payment_mode;

    @SerializedName("status")
    private String  status;

    @SerializedName("remark")
    private String  remark;

    public String getRemark() {
        return remark;
    }

    public String getId() {
        return id;
    }

    public String getEmi_amount() {
        return emi_amount;
    }

    public String getEmi_date() {
        return emi_date;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public String getPayment_mode() {
        return payment_mode;
    }
}
