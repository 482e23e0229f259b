/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the result callback of calls that give back no
 * value (login, logout, offline push token). */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
