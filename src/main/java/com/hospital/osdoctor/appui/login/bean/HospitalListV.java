/*
 * Groups hospitals under one area label, pairing the area name with the list of DoctorHospitalV
 * entries that belong to it.
 */
package com.hospital.osdoctor.appui.login.bean;

import java.util.List;

public class HospitalListV {
    private String area;
    private List<DoctorHospitalV> hospitalDtos;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<DoctorHospitalV> getHospitalDtos() {
        return hospitalDtos;
    }

    public void setHospitalDtos(List<DoctorHospitalV> hospitalDtos) {
        this.hospitalDtos = hospitalDtos;
    }
}
