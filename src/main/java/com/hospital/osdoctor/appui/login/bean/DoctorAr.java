package com.hospital.osdoctor.appui.login.bean;

import java.io.Serializable;

/**
 * A doctor (the logged-in one or a peer), or a calling patient inside a call payload.
 */
public class DoctorAr implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Also the IM and TRTC user id. */
    private String id;
    private String name;
    private String headImage;
    /** 1 = 女, otherwise 男. */
    private int sex;
    private int age;
    /** 1 = 村医, 2 = 非村医, 3 = consultation tab only. */
    private int doctorType;
    /** 1 = profile complete. */
    private int infoStatus;
    private String phone;
    /** IM UserSig. */
    private String userSignIm;
    /** TRTC UserSig. */
    private String userSignVideo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserSignIm() {
        return userSignIm;
    }

    public String getUserSignVideo() {
        return userSignVideo;
    }
}
