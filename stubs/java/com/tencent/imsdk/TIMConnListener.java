/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): connection-state listener set through
 * TIMUserConfig. The stand-in has no network connection, so it never calls it. */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
