/*
 * Names the doctor behind a group of medical records, with read-only id, name, avatar and
 * hospital.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * The doctor of a group of medical records.
 */
public class DoctorVModel {
    /**
     * Kept as a String, as the doctor ids in ApiService are.
     */
    private String doctorId;
    private String realName;
    private String headImage;
    private String hospitalName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
