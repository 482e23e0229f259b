/*
 * Pairs a call's PutInfo with its CustomModel so both are written to preferences as one JSON
 * object and read back together.
 */
package com.hospital.osdoctor.appui.message.bean;

import com.hospital.osdoctor.appui.message.im.factory.CustomModel;

/**
 * An incoming call kept in preferences as JSON.
 */
public class DoctorIMPut {
    /**
     * Both fields stay null until they are set.
     */
    private PutInfo putInfo;
    private CustomModel customModel;

    public PutInfo getPutInfo() {
        return putInfo;
    }

    public void setPutInfo(PutInfo putInfo) {
        this.putInfo = putInfo;
    }

    public CustomModel getCustomModel() {
        return customModel;
    }

    public void setCustomModel(CustomModel customModel) {
        this.customModel = customModel;
    }
}
