/*
 * Serializable payload of a video-call invitation, holding a room id, handshake state, the
 * doctor's info, and patient and area ids. It travels between activities in a Bundle under the key
 * CUSTOM and is turned into JSON as the data of an outgoing custom message.
 */
package com.hospital.osdoctor.appui.message.im.factory;

import com.hospital.osdoctor.appui.login.bean.DoctorInfo;

import java.io.Serializable;

public class CustomModel implements Serializable {

    /**
     * Fixing the id keeps previously serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = -201220567349769942L;

    private String roomId;//房间ID

    private String handshakeState;//状态

    /**
     * Java serialization also writes this object, so a DoctorInfo stored here must itself be
     * serializable.
     */
    private DoctorInfo userInfo;

    private String isHuiZhen;//是否是多人会诊视频

    private String civilUserId;//患者id

    private String civilAreaId;//区域id

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHandshakeState() {
        return handshakeState;
    }

    public void setHandshakeState(String handshakeState) {
        this.handshakeState = handshakeState;
    }

    public DoctorInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DoctorInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getIsHuiZhen() {
        return isHuiZhen;
    }

    public void setIsHuiZhen(String isHuiZhen) {
        this.isHuiZhen = isHuiZhen;
    }

    public String getCivilUserId() {
        return civilUserId;
    }

    public void setCivilUserId(String civilUserId) {
        this.civilUserId = civilUserId;
    }

    public String getCivilAreaId() {
        return civilAreaId;
    }

    public void setCivilAreaId(String civilAreaId) {
        this.civilAreaId = civilAreaId;
    }
}
