/*
 * Describes the patient in a record header, read-only: avatar, name, sex, age and home area.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

import com.hospital.osdoctor.appui.login.bean.Area;

/**
 * A patient as shown in the record headers.
 */
public class UserModel {
    private String headImage;
    /** 1 = 女. */
    private int sex;
    private String name;
    private int age;
    /**
     * Holds a full Area node, so its fullName can show the whole path.
     */
    private Area areaInfo;

    public String getHeadImage() {
        return headImage;
    }

    public int getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public Area getAreaInfo() {
        return areaInfo;
    }
}
