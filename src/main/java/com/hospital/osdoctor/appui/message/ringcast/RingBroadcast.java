/*
 * Makes the call ringtone follow the phone's ringer setting. Switching to silent stops playback,
 * switching to normal starts it, and any other mode, such as vibrate, leaves it unchanged.
 */
package com.hospital.osdoctor.appui.message.ringcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.hospital.osdoctor.utils.CallIMAudio;

import java.util.Objects;

public class RingBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (Objects.equals(action, AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT://静音模式
                    CallIMAudio.stopPlayFromRawFile();
                    break;
                case AudioManager.RINGER_MODE_NORMAL://普通模式
                    //正在播放时不重复播放
                    if (CallIMAudio.getmPlayer() != null) {
                        if (CallIMAudio.getmPlayer().isPlaying()) return;
                    }
                    // Reached when no player exists yet or the existing player has stopped.
                    CallIMAudio.playFromRawFile(context);
                    break;
            }
        }
    }
}
