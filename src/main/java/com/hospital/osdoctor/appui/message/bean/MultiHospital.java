package com.hospital.osdoctor.appui.message.bean;

import java.io.Serializable;

/**
 * A hospital that cooperates with the doctor's own (会诊).
 */
public class MultiHospital implements Serializable {
    private static final long serialVersionUID = 1L;
    private int coopHospitalId;
    private String coopHospitalName;

    public int getCoopHospitalId() {
        return coopHospitalId;
    }

    public String getCoopHospitalName() {
        return coopHospitalName;
    }
}
