/*
 * A hospital entry with an id and a name, Serializable so it can go into a Bundle, and labelled by
 * name in the wheel pickers through toString.
 */
package com.hospital.osdoctor.appui.login.bean;

import java.io.Serializable;

/**
 * A hospital.
 */
public class DoctorHospitalV implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The wheel pickers draw String.valueOf(item). */
    @Override
    public String toString() {
        return name;
    }
}
