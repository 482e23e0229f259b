package com.hospital.osdoctor.appui.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An area node (county, town, village): three levels through childsArea.
 */
public class Area implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /** The whole path, e.g. county + town + village. */
    private String fullName;
    private List<Area> childsArea;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public List<Area> getChildsArea() {
        return childsArea;
    }

    /** The wheel pickers draw String.valueOf(item). */
    @Override
    public String toString() {
        return name;
    }
}
