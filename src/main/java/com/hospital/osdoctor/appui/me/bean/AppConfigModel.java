package com.hospital.osdoctor.appui.me.bean;

/**
 * App settings from the backend.
 */
public class AppConfigModel {
    private String aboutUsUrl;

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }
}
