package com.hospital.osdoctor.event;

/**
 * An EventBus message: a code saying what happened, and optional data.
 */
public class XMessageEvent<T> {

    private final int code;
    private T data;

    public XMessageEvent(int code) {
        this.code = code;
    }

    public XMessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
