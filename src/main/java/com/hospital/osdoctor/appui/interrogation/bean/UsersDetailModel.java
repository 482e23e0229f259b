/*
 * Holds a user's details together with their consultation history grouped by doctor, one
 * RecordDoctorModel per doctor, plus a total count, behind plain getters and setters.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

public class UsersDetailModel {

    private UserModel user;
    /**
     * Stored separately from the group list, so it does not have to match that list's size.
     */
    private int totalNumber;
    private List<RecordDoctorModel> medicalRecordDoctorVoList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<RecordDoctorModel> getMedicalRecordDoctorVoList() {
        return medicalRecordDoctorVoList;
    }

    public void setMedicalRecordDoctorVoList(List<RecordDoctorModel> medicalRecordDoctorVoList) {
        this.medicalRecordDoctorVoList = medicalRecordDoctorVoList;
    }
}
