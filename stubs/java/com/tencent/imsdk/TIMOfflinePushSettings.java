/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the account's offline push switch and C2C
 * ringtone, handed to TIMManager.setOfflinePushSettings. No push is ever sent by the stand-in. */
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        c2cSound = sound;
    }
}
