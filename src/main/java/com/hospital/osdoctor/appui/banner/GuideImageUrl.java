package com.hospital.osdoctor.appui.banner;

/**
 * A guide page: image, title and short text.
 */
public class GuideImageUrl {
    private String imageUrl;
    private String title;
    private String intro;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
