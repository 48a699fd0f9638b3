/*
 * Package-private Gson model for the organizationDetail object in ConfigurationDetails, holding
 * baseUrl, companyName, companyLogo and productLogo strings. Its fields are public as well as
 * exposed through getters, so same-package code can read them either way.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

class OrganizationDetail {

    @SerializedName("baseUrl")
    public String baseUrl;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("companyLogo")
    public String companyLogo;

    @SerializedName("productLogo")
    public String productLogo;


    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getProductLogo() {
        return productLogo;
    }

}
