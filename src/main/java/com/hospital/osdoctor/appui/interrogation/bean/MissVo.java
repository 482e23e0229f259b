package com.hospital.osdoctor.appui.interrogation.bean;

import java.util.List;

/**
 * A leave message or missed call with its images.
 */
public class MissVo {
    private LeaveMessageDo leaveMessageDo;
    /** Absolute image URLs. */
    private List<String> imageUrlList;

    public LeaveMessageDo getLeaveMessageDo() {
        return leaveMessageDo;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    /** The message itself. */
    public static class LeaveMessageDo {
        /** 1 = not handled yet. */
        private int isHandle;
        private String message;
        private String gmtCreate;

        public int getIsHandle() {
            return isHandle;
        }

        public String getMessage() {
            return message;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }
    }
}
