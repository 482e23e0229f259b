/*
 * Holds one page of doctor record groups: the page number and that page's RecordDoctorModel list,
 * behind plain getters and setters.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

public class TreatModel {

    private int page;
    private List<RecordDoctorModel> recordList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<RecordDoctorModel> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordDoctorModel> recordList) {
        this.recordList = recordList;
    }
}
