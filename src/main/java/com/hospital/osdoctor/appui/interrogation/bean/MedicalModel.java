package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * One medical record of a patient with a doctor.
 */
public class MedicalModel {
    /** The patient. */
    private String userId;
    private String treatAdvice;
    private String gmtModified;

    public String getUserId() {
        return userId;
    }

    public String getTreatAdvice() {
        return treatAdvice;
    }

    public String getGmtModified() {
        return gmtModified;
    }
}
