/*
 * Package-private Gson model for the Background object in ConfigurationDetails, holding bgImage
 * and bgColor strings.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

class Background {

    @SerializedName("bgImage")
    public String bgImage;

    @SerializedName("bgColor")
    public String bgColor;

    public String getBgImage() {
        return bgImage;
    }

    public String getBgColor() {
        return bgColor;
    }
}
