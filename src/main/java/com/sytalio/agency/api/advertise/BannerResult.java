/*
 * Gson model for one banner entry: an advertise_title, a banner_image and four card images,
 * card_image_0 to card_image_3, each read from the JSON key of the same name. Every value is kept
 * as a plain string and no getter checks it, so any key the server omits comes back as null.
 */
package com.sytalio.agency.api.advertise;

import com.google.gson.annotations.SerializedName;

public class BannerResult {

    @SerializedName("advertise_title")
    private String advertise_title;

    @SerializedName("banner_image")
    private String banner_image;

    @SerializedName("card_image_0")
    private String card_image_0;

    @SerializedName("card_image_1")
    private String card_image_1;

    @SerializedName("card_image_2")
    private String card_image_2;

    @SerializedName("card_image_3")
    private String card_image_3;


    public BannerResult() {
    }

    public String getAdvertise_title() {
        return advertise_title;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getCard_image_0() {
        return card_image_0;
    }

    public String getCard_image_1() {
        return card_image_1;
    }

    public String getCard_image_2() {
        return card_image_2;
    }

    public String getCard_image_3() {
        return card_image_3;
    }

}
