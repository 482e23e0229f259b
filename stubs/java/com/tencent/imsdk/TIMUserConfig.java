/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): per-user settings and listeners handed to
 * TIMManager.setUserConfig. Storage is in memory only in the stand-in, so disableStorage changes
 * nothing; read receipts are not modelled. */
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;
    private boolean storageDisabled;
    private boolean readReceipt;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig disableStorage() {
        storageDisabled = true;
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }
}
