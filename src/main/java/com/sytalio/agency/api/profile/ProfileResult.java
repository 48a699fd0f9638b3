/*
 * Gson model of one profile entry with ten string fields. It has no setters, so its values come
 * only from deserialization.
 */
package com.sytalio.agency.api.profile;

import com.google.gson.annotations.SerializedName;

/**
 * The retailer's profile.
 */
public class ProfileResult {

    /**
     * Gson matches each field to the JSON key in its annotation, so a field can be renamed in Java
     * but the annotated key must stay as the server sends it.
     */
    @SerializedName("fullname")
    private String fullname;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("parent_name")
    private String parent_name;

    @SerializedName("company_name")
    private String company_name;

    @SerializedName("address")
    private String address;

    @SerializedName("state_name")
    private String state_name;

    @SerializedName("city_name")
    private String city_name;

    /**
     * Like every field here, this stays null when its key is absent from the reply, so callers
     * should check it before use.
     */
    @SerializedName("retailer_qr")
    private String retailer_qr;

    @SerializedName("signature_pic")
    private String signature_pic;

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getRetailer_qr() {
        return retailer_qr;
    }

    public String getSignature_pic() {
        return signature_pic;
    }
}
