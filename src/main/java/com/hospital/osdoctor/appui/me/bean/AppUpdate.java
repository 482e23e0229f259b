/*
 * Describes the newest release from getVersionInfo: whether it must be installed, its versionCode
 * and label, its notes and its download link.
 */
package com.hospital.osdoctor.appui.me.bean;

/**
 * The newest release.
 */
public class AppUpdate {
    /** 0 = optional, otherwise forced. */
    private int isForce;
    /** The newest versionCode. */
    private int deviceVersion;
    /** The version label. */
    private String deviceName;
    private String updateInfo;
    /**
     * The APK fetched from here is stored at Config.PATH.
     */
    private String downloadUrl;

    public int getIsForce() {
        return isForce;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
