package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * A doctor's advice template (常用语). id -6 is the app's own "add" placeholder.
 */
public class AdviceModel {
    private int id;
    private String advice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvice() {
        return advice;
    }
}
