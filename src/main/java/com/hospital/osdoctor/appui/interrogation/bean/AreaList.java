/*
 * Carries one area tab of the patient list as delivered in WzFollow.areaList: an id, its parent
 * id, and a short and a full name, with plain getters and setters and no checks.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * An area a doctor's patients live in (a tab of the patient list).
 */
public class AreaList {
    private int id;
    /**
     * Only the parent's id number is kept; no tree is built here.
     */
    private int pid;
    private String name;
    private String fullName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
