/*
 * Package-private Gson model for the Color object in ConfigurationDetails, with four strings. The
 * keys PrimaryColor, SecondaryColor and CardColor are capitalised but textColor is not, so a key
 * sent in the other case leaves its field null.
 */
package com.sytalio.agency.api.apple;

import com.google.gson.annotations.SerializedName;

class Color {

    @SerializedName("PrimaryColor")
    public String primaryColor;

    @SerializedName("SecondaryColor")
    public String secondaryColor;

    @SerializedName("CardColor")
    public String cardColor;

    @SerializedName("textColor")
    public String textColor;


    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getCardColor() {
        return cardColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
