package com.hospital.osdoctor.appui.message.bean;

import java.io.Serializable;

/**
 * A doctor of a cooperating hospital's department.
 */
public class DepartVos implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Also the doctor's IM id. */
    private String doctorId;
    private String doctorName;
    private String headImage;
    private String rankName;
    /** 1 = 空闲, 2 = 占线, 3 = 暂不接诊. */
    private int status;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getRankName() {
        return rankName;
    }

    public int getStatus() {
        return status;
    }
}
