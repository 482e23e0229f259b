/*
 * Holds one doctor's consultation records with a user: the user, the doctor shown in the row, a
 * total count and the record list, each behind a plain getter and setter.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

public class RecordDoctorModel {

    private UserModel user;
    private DoctorVModel doctorVo;
    /**
     * Shown as the row's count as given; it is not computed from the size of medicalRecordList.
     */
    private int totalNumber;
    private List<MedicalModel> medicalRecordList;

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

    public DoctorVModel getDoctorVo() {
        return doctorVo;
    }

    public void setDoctorVo(DoctorVModel doctorVo) {
        this.doctorVo = doctorVo;
    }

    public List<MedicalModel> getMedicalRecordList() {
        return medicalRecordList;
    }

    public void setMedicalRecordList(List<MedicalModel> medicalRecordList) {
        this.medicalRecordList = medicalRecordList;
    }
}
