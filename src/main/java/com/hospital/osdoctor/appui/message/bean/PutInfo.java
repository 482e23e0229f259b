/*
 * Serializable holder for one call's details: the room number, the own user id, signature and
 * name, and the peer's id, picture, names and age. The app fills it through the setters and reads
 * it through the getters, with no checks in between. Being Serializable, it can be put into an
 * Intent or Bundle as a whole.
 */
package com.hospital.osdoctor.appui.message.bean;

import java.io.Serializable;

/**
 * What a call screen needs: the room, the own TRTC login and the peer (built by the app).
 */
public class PutInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form matching when fields are later added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    /**
     * An unset room reads as 0, the int default; nothing here checks the value.
     */
    private int roomId;
    /** Own TRTC user id. */
    private String userId;
    /**
     * Read with userId; both are plain strings passed through unchanged.
     */
    private String videoSig;
    private String myName;
    /** The peer (patient or calling doctor). */
    private String civilId;
    private String civilImgUrl;
    private String civilName;
    /** The patient in 会诊 mode. */
    private String civilUserId;
    private String civilLocalName;
    /**
     * Also 0 when never set, so a real age of 0 cannot be told apart from a missing one.
     */
    private int age;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoSig() {
        return videoSig;
    }

    public void setVideoSig(String videoSig) {
        this.videoSig = videoSig;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getCivilId() {
        return civilId;
    }

    public void setCivilId(String civilId) {
        this.civilId = civilId;
    }

    public String getCivilImgUrl() {
        return civilImgUrl;
    }

    public void setCivilImgUrl(String civilImgUrl) {
        this.civilImgUrl = civilImgUrl;
    }

    public String getCivilName() {
        return civilName;
    }

    public void setCivilName(String civilName) {
        this.civilName = civilName;
    }

    public String getCivilUserId() {
        return civilUserId;
    }

    public void setCivilUserId(String civilUserId) {
        this.civilUserId = civilUserId;
    }

    public String getCivilLocalName() {
        return civilLocalName;
    }

    public void setCivilLocalName(String civilLocalName) {
        this.civilLocalName = civilLocalName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
