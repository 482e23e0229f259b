package com.hospital.osdoctor.appui.login.dao;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The one cached row: the whole DoctorInfo JSON as the server sent it. The id is not
 * generated, so it stays 0 and insert and update always hit the same row.
 */
@Entity
public class DoctorJson {
    @PrimaryKey
    private int id;
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
