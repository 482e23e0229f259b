package com.hospital.osdoctor.appui.banner;

/**
 * A banner: its image and the page a tap opens.
 */
public class BannerList {
    private String imageUrl;
    private String imageDoUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDoUrl() {
        return imageDoUrl;
    }
}
