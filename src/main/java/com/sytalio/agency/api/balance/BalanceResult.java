/*
 * One row of the balance response, read by Gson from JSON keys straight into the private fields,
 * since the class has no setters. Every value except latest_version is a string, so a JSON number
 * such as 150 arrives as the text "150", and a key missing from the JSON leaves its field null.
 */
package com.sytalio.agency.api.balance;

import com.google.gson.annotations.SerializedName;

public class BalanceResult {

    @SerializedName("product1")
    private String product1;

    @SerializedName("product1_point")
    private String product1_point;

    @SerializedName("product1_scheme_point")
    private String product1_scheme_point;

    @SerializedName("product2")
    private String product2;

    @SerializedName("product2_point")
    private String product2_point;

    @SerializedName("product2_scheme_point")
    private String product2_scheme_point;


    @SerializedName("product3")
    private String product3;

    @SerializedName("punonlock")
    private String punonlock;

    @SerializedName("punonregister")
    private String punonregister;

    @SerializedName("inactive")
    private String inactive;

    @SerializedName("deactive")
    private String deactive;

    @SerializedName("uninstall")
    private String uninstall;

    @SerializedName("install")
    private String install;

    @SerializedName("removed_apple_profile")
    private String removed_apple_profile;

    /**
     * Read as an int: a missing or null key leaves 0, and a non-numeric value makes Gson throw and
     * fail the whole parse. With 0, a check such as latestVersion > current never passes when
     * current is positive.
     */
    @SerializedName("latest_version")
    private int latestVersion;

    /**
     * The annotation ties this field to the key apk_url, so the Java name can change freely, but a
     * changed annotation value would leave it null.
     */
    @SerializedName("apk_url")
    private String url;


    public String getProduct1_scheme_point() {
        return product1_scheme_point;
    }

    public String getProduct2_scheme_point() {
        return product2_scheme_point;
    }

    public String getInactive() {
        return inactive;
    }

    public String getInstall() {
        return install;
    }

    public String getDeactive() {
        return deactive;
    }

    public String getUninstall() {
        return uninstall;
    }

    public String getPunonlock() {
        return punonlock;
    }

    public String getPunonregister() {
        return punonregister;
    }

    public String getProduct1_point() {
        return product1_point;
    }

    public String getProduct2_point() {
        return product2_point;
    }

    public String getProduct1() {
        return product1;
    }

    public String getProduct2() {
        return product2;
    }

    public String getProduct3() {
        return product3;
    }

    public String getUrl() {
        return url;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public String getRemoved_apple_profile() {
        return removed_apple_profile;
    }
}
