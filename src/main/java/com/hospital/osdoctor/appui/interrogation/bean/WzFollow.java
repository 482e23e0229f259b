package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

/**
 * A page of the consultation or follow-up list, with the areas of all the doctor's patients.
 */
public class WzFollow {
    private PageDto pageDto;
    private List<AreaList> areaList;

    public PageDto getPageDto() {
        return pageDto;
    }

    public List<AreaList> getAreaList() {
        return areaList;
    }

    /** One page and the total count. */
    public static class PageDto {
        /** Patients matching, on all pages. */
        private int totalNumber;
        private List<RecordList> data;

        public int getTotalNumber() {
            return totalNumber;
        }

        public List<RecordList> getData() {
            return data;
        }
    }
}
