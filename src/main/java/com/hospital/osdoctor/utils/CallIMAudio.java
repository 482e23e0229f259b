package com.hospital.osdoctor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.hospital.osdoctor.R;

/**
 * The incoming-call ringtone: the raw trtc sound, looping on the music stream (so the volume keys
 * adjust it while it rings).
 */
public class CallIMAudio {

    private static MediaPlayer mPlayer;

    private CallIMAudio() {
    }

    /**
     * The playing player, or null when the ringtone is not on.
     */
    public static MediaPlayer getmPlayer() {
        return mPlayer;
    }

    public static void playFromRawFile(Context context) {
        stopPlayFromRawFile();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The same address MainActivity gives the IM for the offline-push sound.
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.trtc));
            player.setLooping(true);
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            DLog.d("CallIMAudio", "ringtone failed: " + e);
            player.release();
        }
    }

    public static void stopPlayFromRawFile() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void lowerMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public static void raiseMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }
}
