/*
 * Gson model for the data object of AppleDesignDetailsResponse, grouping a code string with nested
 * OrganizationDetail, Color and Background objects filled from matching keys. Gson can use its
 * package-private constructor, while code outside the package cannot.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

public class ConfigurationDetails {

    @SerializedName("code")
    public String code;

    @SerializedName("organizationDetail")
    public OrganizationDetail organizationDetail;

    @SerializedName("Color")
    public Color color;

    @SerializedName("Background")
    public Background background;


    ConfigurationDetails() {
    }


    public String getCode() {
        return code;
    }

    public Color getColor() {
        return color;
    }

    public Background getBackground() {
        return background;
    }

    public OrganizationDetail getOrganizationDetail() {
        return organizationDetail;
    }
}
