package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * One patient row of the consultation or follow-up list.
 */
public class RecordList {
    /** The patient (also the IM and TRTC user id). */
    private String userId;
    private String realName;
    /** 1 = 女. */
    private int sex;
    private String headImage;
    private int age;
    private String areaFullName;
    private String areaName;
    private int areaId;
    /** Of the latest record: 1 = call, 2 = 会诊; null if none. */
    private Integer medicalType;
    /** 0 = record row, 1 = unhandled message or missed call, 2 = handled message. */
    private int isHandle;
    /** The latest advice or message text. */
    private String treatAdvice;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getAge() {
        return age;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaId() {
        return areaId;
    }

    public Integer getMedicalType() {
        return medicalType;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public String getTreatAdvice() {
        return treatAdvice;
    }
}
