/*
 * Turns a stored doctor JSON string into a DoctorInfo and returns one part of it; each accessor
 * parses the string itself, so callers pass the same JSON to whichever part they need. When
 * parsing yields an empty result, every accessor returns null instead of throwing.
 */
package com.hospital.osdoctor.appui.login.dao;

import com.blankj.utilcode.util.ObjectUtils;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorDetail;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.hospital.osdoctor.utils.XGson;

import java.util.List;

public class DoctorFactory {

    public static DoctorInfo getDoct(String json) {
        // Delegates to XGson.createJson; the accessors below guard its result with
        // ObjectUtils.isEmpty before reading any field.
        return XGson.createJson(json, DoctorInfo.class);
    }

    /**
     * 医生
     */
    public static DoctorAr getDoctor(String json) {

        // getDoct runs once for the check and again for the read, so two separate DoctorInfo
        // objects are built per call; a field left unset in the parsed object also comes back as
        // null.
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getDoctor();
        }
        return null;
    }

    /**
     * 医生详情
     */
    public static DoctorDetail getDoctorDetail(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getDoctorDetail();
        }
        return null;
    }

    /**
     * 科室
     */
    public static DoctorDepart getDoctorDepartment(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getDoctorDepartment();
        }
        return null;

    }

    /**
     * 职位  等级
     */
    public static DoctorRankV getDoctorClassify(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getDoctorClassify();
        }
        return null;

    }

    /***
     *医院
     */
    public static DoctorHospitalV getHospital(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getHospital();
        }
        return null;
    }


    /***
     * 负责区域
     */
    public static Area getLeaderArea(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getLeaderArea();
        }
        return null;
    }

    /***
     * 区域信息
     */
    public static Area getArea(String json) {
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getArea();
        }
        return null;
    }

    /***
     * 负责区域列表
     */
    public static List<Area> getDoctorLeaderAreas(String json) {
        // Returns the list exactly as held by the parsed object, which may itself be null if that
        // field was never set.
        if (!ObjectUtils.isEmpty(getDoct(json))) {
            return getDoct(json).getDoctorLeaderAreas();
        }
        return null;
    }
}
