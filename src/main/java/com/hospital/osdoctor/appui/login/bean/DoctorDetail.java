package com.hospital.osdoctor.appui.login.bean;

import java.io.Serializable;

/**
 * A doctor's specialities and résumé.
 */
public class DoctorDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    /** A JSON array of strings. */
    private String goodAt;
    private String personalDetail;

    public String getGoodAt() {
        return goodAt;
    }

    public String getPersonalDetail() {
        return personalDetail;
    }
}
