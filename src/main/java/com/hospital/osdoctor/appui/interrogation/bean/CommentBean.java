/*
 * Holds one patient comment from getCommList, read-only: the author's name and avatar, a
 * satisfaction level, and the text with its creation time.
 */
package com.hospital.osdoctor.appui.interrogation.bean;

/**
 * A patient's comment on a doctor.
 */
public class CommentBean {
    private String headUrl;
    private String userName;
    /** 4 非常满意, 3 满意, 2 一般, otherwise 不满意. */
    private int satisfactionDegree;
    private String comment;
    private String gmtCreate;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Values outside 2 to 4 count as 不满意, including the 0 Gson leaves when the field is absent.
     */
    public int getSatisfactionDegree() {
        return satisfactionDegree;
    }

    public String getComment() {
        return comment;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }
}
