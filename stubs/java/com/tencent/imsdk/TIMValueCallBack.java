/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the result callback of calls that give back a
 * value, e.g. the sent message. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
