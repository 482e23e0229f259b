/* Stand-in for Tencent TRTC's event listener (com.tencent.trtc.TRTCCloudListener): an abstract class
 * whose callbacks do nothing until overridden; only the callbacks the app overrides. The stand-in
 * TRTCCloud calls onEnterRoom and onExitRoom; the remote-user callbacks are the other side's doing,
 * which tests drive by calling the app's listener directly. */
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public TRTCCloudListener() {
    }

    /** result > 0: milliseconds it took to enter; < 0: an error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
