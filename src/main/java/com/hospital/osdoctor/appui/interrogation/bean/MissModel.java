package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

/**
 * A page of leave messages handed to MissCallFragment (built by the app).
 */
public class MissModel {
    private int page;
    private List<MissVo> callList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<MissVo> getCallList() {
        return callList;
    }

    public void setCallList(List<MissVo> callList) {
        this.callList = callList;
    }
}
