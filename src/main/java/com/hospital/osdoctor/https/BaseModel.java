package com.hospital.osdoctor.https;

/**
 * The envelope of every backend answer: code 0 is success, otherwise message is shown to the user.
 * messageType is a second flag (qualiCheck: 1 = refused, back to login).
 */
public class BaseModel<T> {
    private int code;
    private String message;
    private int messageType;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
