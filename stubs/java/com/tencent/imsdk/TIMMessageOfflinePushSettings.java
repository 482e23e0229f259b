/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): per-message offline push options; the app
 * sets only the iOS badge and sound. Kept on the message, never acted on. */
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private IOSSettings iosSettings;

    public void setIosSettings(IOSSettings settings) {
        iosSettings = settings;
    }

    public static class IOSSettings {
        private boolean badgeEnabled;
        private String sound;

        public void setBadgeEnabled(boolean enabled) {
            badgeEnabled = enabled;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
