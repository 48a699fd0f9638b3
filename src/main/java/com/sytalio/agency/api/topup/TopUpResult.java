/*
 * Gson maps one entry of the retailer transaction list onto this object. Every field, amounts and
 * date included, stays a string as sent, so any sorting or sums need parsing first.
 */
package com.sytalio.agency.api.topup;

import com.google.gson.annotations.SerializedName;

/**
 * One point transaction of the retailer.
 */
public class TopUpResult {

    @SerializedName("transaction_number")
    private String transaction_number;

    @SerializedName("transfer_from")
    private String transfer_from;

    @SerializedName("transfer_to")
    private String transfer_to;

    @SerializedName("transaction_date")
    private String transaction_date;

    /**
     * The serialized key keeps its mixed case, transfer_pointsDr, and must match the reply exactly
     * or the field stays null; the same holds for transfer_pointsCr below.
     */
    @SerializedName("transfer_pointsDr")
    private String transfer_pointsDr;

    @SerializedName("transfer_pointsCr")
    private String transfer_pointsCr;

    @SerializedName("product_type")
    private String product_type;

    public String getTransaction_number() {
        return transaction_number;
    }

    public String getTransfer_from() {
        return transfer_from;
    }

    public String getTransfer_to() {
        return transfer_to;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransfer_pointsDr() {
        return transfer_pointsDr;
    }

    public String getTransfer_pointsCr() {
        return transfer_pointsCr;
    }

    public String getProduct_type() {
        return product_type;
    }
}
