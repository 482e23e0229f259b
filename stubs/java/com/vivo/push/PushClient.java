/* Stand-in for vivo push (com.vivo.push.PushClient). It answers as a phone without vivo's push
 * service would: turnOnPush reports 101, vivo's documented "system not supported" state, and there
 * is no registration id, so none is made up. Callbacks run synchronously on the calling thread. */
package com.vivo.push;

import android.content.Context;

public class PushClient {
    static final int STATE_SYSTEM_NOT_SUPPORTED = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_SYSTEM_NOT_SUPPORTED);
    }

    /** Null: no registration id without vivo's push service. */
    public String getRegId() {
        return null;
    }
}
