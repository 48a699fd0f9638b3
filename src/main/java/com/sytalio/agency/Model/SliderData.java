package com.sytalio.agency.Model;

/**
 * One slide of the dashboard's banner slider: the address of its image.
 */
public class SliderData {

    private final String imgUrl;

    public SliderData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
