/*
 * Holds one doctor's profile as a Serializable bean: the doctor record, its details, department,
 * rank classification, hospital, and the areas it leads or takes part in, each behind a plain
 * getter and setter. DoctorFactory builds an instance from a JSON string and hands out single
 * parts of it.
 */
package com.hospital.osdoctor.appui.login.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = -2740941361555976059L;
    /**
     * doctor and user share the DoctorAr type but are independent fields; setting one does not
     * touch the other.
     */
    private DoctorAr doctor;
    private DoctorDetail doctorDetail;
    private DoctorDepart doctorDepartment;
    private DoctorRankV doctorClassify;
    private DoctorHospitalV hospital;
    /**
     * leaderArea holds a single area, while doctorLeaderAreas and participationAreas are separate
     * lists, and area is yet another single value.
     */
    private Area leaderArea;
    private List<Area> participationAreas;
    private DoctorAr user;
    private Area area;
    private List<Area> doctorLeaderAreas;
    /**
     * Primitive, so an instance whose id was never set keeps 0 rather than null.
     */
    private int systemHospitalId;

    public DoctorAr getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorAr doctor) {
        this.doctor = doctor;
    }

    public DoctorDetail getDoctorDetail() {
        return doctorDetail;
    }

    public void setDoctorDetail(DoctorDetail doctorDetail) {
        this.doctorDetail = doctorDetail;
    }

    public DoctorDepart getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(DoctorDepart doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public DoctorRankV getDoctorClassify() {
        return doctorClassify;
    }

    public void setDoctorClassify(DoctorRankV doctorClassify) {
        this.doctorClassify = doctorClassify;
    }

    public DoctorHospitalV getHospital() {
        return hospital;
    }

    public void setHospital(DoctorHospitalV hospital) {
        this.hospital = hospital;
    }

    public Area getLeaderArea() {
        return leaderArea;
    }

    public void setLeaderArea(Area leaderArea) {
        this.leaderArea = leaderArea;
    }

    public List<Area> getParticipationAreas() {
        return participationAreas;
    }

    public void setParticipationAreas(List<Area> participationAreas) {
        this.participationAreas = participationAreas;
    }

    public DoctorAr getUser() {
        return user;
    }

    public void setUser(DoctorAr user) {
        this.user = user;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public List<Area> getDoctorLeaderAreas() {
        return doctorLeaderAreas;
    }

    public void setDoctorLeaderAreas(List<Area> doctorLeaderAreas) {
        this.doctorLeaderAreas = doctorLeaderAreas;
    }

    public int getSystemHospitalId() {
        return systemHospitalId;
    }

    public void setSystemHospitalId(int systemHospitalId) {
        this.systemHospitalId = systemHospitalId;
    }
}
