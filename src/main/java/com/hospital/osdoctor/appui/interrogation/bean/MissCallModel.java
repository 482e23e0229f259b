package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

/**
 * A page of leave messages and missed calls between a patient and a doctor.
 */
public class MissCallModel {
    private int totalNumber;
    private List<MissVo> leaveMessageVoList;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<MissVo> getLeaveMessageVoList() {
        return leaveMessageVoList;
    }
}
