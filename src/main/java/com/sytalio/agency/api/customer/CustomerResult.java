/*
 * Customer record that Gson builds from one element of a customer list. It holds contact,
 * device-identifier, image, financing and EMI fields as strings, plus a nested device list under
 * the key device. Gson writes the private fields directly, so fields without setters are still
 * filled during parsing. The selection flag is kept by neither Gson nor Java serialization.
 * Because this class, DeviceResult and ArrayList are all Serializable, a whole record with its
 * devices can be written out with Java serialization.
 */
package com.sytalio.agency.api.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerResult implements Serializable{

    /**
     * Stored as a string, so a numeric JSON id such as 42 arrives as "42". Two ids are equal only
     * by equals, since == compares the identity of the two string objects.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("email")
    private String email;

    /**
     * DeviceResult reads its first slot from imei_slot1 instead, so the two classes do not share
     * this key.
     */
    @SerializedName("imei_slot")
    private String imei_slot;

    @SerializedName("imei_slot2")
    private String imei_slot2;

    @SerializedName("status")
    private String status;

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("serial_number")
    private String serial_number;

    @SerializedName("registration_no")
    private String registration_no;

    @SerializedName("product_name")
    private String product_name;

    /**
     * There is no setter for this field, so after parsing only Gson, Java deserialization or
     * reflection puts a value here.
     */
    @SerializedName("anti_theft_code")
    private String anti_theft_code;

    @SerializedName("anti_theft_status")
    private String anti_theft_status;

    @SerializedName("customer_profile")
    private String customer_profile;

    @SerializedName("signature_pic")
    private String signature_pic;

    @SerializedName("guarantor_name")
    private String guarantor_name;

    @SerializedName("guarantor_mobile")
    private String guarantor_mobile;

    @SerializedName("aadhaar_pic1")
    private String aadhaar_pic1;

    @SerializedName("aadhaar_pic2")
    private String aadhaar_pic2;

    @SerializedName("apple_email")
    private String apple_email;

    @SerializedName("apple_mobile")
    private String apple_mobile;

    @SerializedName("apple_password")
    private String apple_password;

    @SerializedName("city")
    private String city;

    @SerializedName("financer_name")
    private String financer_name;

    @SerializedName("loan_number")
    private String loan_number;

    /**
     * Like the amount fields below it, this is kept as a string, so arithmetic needs parsing:
     * "25000" parses, while Integer.parseInt throws on null or on text such as "25000.50".
     */
    @SerializedName("product_price")
    private String product_price;

    @SerializedName("invoice_pic")
    private String invoice_pic;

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

    @SerializedName("emi_date")
    private String emi_date;

    @SerializedName("app_type")
    private String app_type;

    @SerializedName("deleted_date")
    private String deleted_date;

    @SerializedName("last_policy_sync_time")
    private String last_policy_sync_time;


    /**
     * The JSON key device maps to the field data, so getData and setData read and replace the
     * device list. The field stays null if the key is missing, and each DeviceResult is parsed
     * with that class's own key mapping.
     */
    @SerializedName("device")
    private ArrayList<DeviceResult> data;


    public String getLoan_number() {
        return loan_number;
    }

    public String getInvoice_pic() {
        return invoice_pic;
    }

    public String getAadhaar_pic1() {
        return aadhaar_pic1;
    }

    public String getAadhaar_pic2() {
        return aadhaar_pic2;
    }

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getImei_slot() {
        return imei_slot;
    }

    public String getImei_slot2() {
        return imei_slot2;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public String getCity() {
        return city;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getEmi_date() {
        return emi_date;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes devices
     * changes this record.
     */
    public ArrayList<DeviceResult> getData() {
        return data;
    }

    public String getAnti_theft_code() {
        return anti_theft_code;
    }

    public String getAnti_theft_status() {
        return anti_theft_status;
    }

    public String getFinancer_name() {
        return financer_name;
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

    public String getApp_type() {
        return app_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getLast_policy_sync_time() {
        return last_policy_sync_time;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getApple_email() {
        return apple_email;
    }

    public String getApple_mobile() {
        return apple_mobile;
    }

    public String getApple_password() {
        return apple_password;
    }

    public String getDeleted_date() {
        return deleted_date;
    }

    public String getGuarantor_name() {
        return guarantor_name;
    }

    public String getGuarantor_mobile() {
        return guarantor_mobile;
    }

    /**
     * Set by the multiple lock/unlock screen, which copies each row and marks the ones chosen.
     * It is not a server field.
     */
    private transient boolean selected;

    /**
     * Setters exist only for the fields from here down to setData. A record rebuilt through them
     * leaves these fields null: serial number, anti-theft, guarantor, aadhaar, apple, loan number,
     * invoice, app type, deleted date and sync time.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setImei_slot(String imei_slot) {
        this.imei_slot = imei_slot;
    }

    public void setImei_slot2(String imei_slot2) {
        this.imei_slot2 = imei_slot2;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setRegistration_no(String registration_no) {
        this.registration_no = registration_no;
    }

    public void setCustomer_profile(String customer_profile) {
        this.customer_profile = customer_profile;
    }

    public void setSignature_pic(String signature_pic) {
        this.signature_pic = signature_pic;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setEmi_date(String emi_date) {
        this.emi_date = emi_date;
    }

    public void setFinancer_name(String financer_name) {
        this.financer_name = financer_name;
    }

    public void setDown_payment(String down_payment) {
        this.down_payment = down_payment;
    }

    public void setBalance_amt(String balance_amt) {
        this.balance_amt = balance_amt;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setTotal_emi_amt(String total_emi_amt) {
        this.total_emi_amt = total_emi_amt;
    }

    public void setEmi_amount(String emi_amount) {
        this.emi_amount = emi_amount;
    }

    /**
     * Stores the caller's list by reference, so when two records share one list, a change made
     * through either shows in both.
     */
    public void setData(ArrayList<DeviceResult> data) {
        this.data = data;
    }

    /**
     * False for every freshly parsed or deserialized record, because the field is transient. Gson
     * skips transient fields by default, and Java serialization does not write them.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object's flag and leaves the flags on other rows as they are, so a list of
     * records can hold any number of selected entries at once.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
