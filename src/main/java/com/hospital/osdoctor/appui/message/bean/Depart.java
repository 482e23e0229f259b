/*
 * One department of a cooperating hospital from getDepartAndDoctorList, with its doctors as
 * DepartVos, Serializable so the whole group can go into a Bundle.
 */
package com.hospital.osdoctor.appui.message.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A department of a cooperating hospital with its doctors.
 */
public class Depart implements Serializable {
    private static final long serialVersionUID = 1L;
    private String departName;
    private List<DepartVos> hospitalDepartVos;

    public String getDepartName() {
        return departName;
    }

    public List<DepartVos> getHospitalDepartVos() {
        return hospitalDepartVos;
    }
}
