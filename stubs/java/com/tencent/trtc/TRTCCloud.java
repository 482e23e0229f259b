/* Stand-in for Tencent TRTC (com.tencent.trtc.TRTCCloud), with no camera, microphone or Tencent cloud
 * behind it. Entering a room answers listener.onEnterRoom and leaving answers onExitRoom(0), both
 * synchronously on the calling thread (the app calls from the main thread). The local preview and
 * the remote views are recorded against the views they were given, and can be read back; no video
 * is drawn. Settings that only shape the picture, sound or debug overlay are accepted and ignored.
 * Remote users never appear by themselves: that is the other side's doing. */
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;

    private TRTCCloudListener listener;
    private boolean inRoom;
    private boolean frontCamera = true;
    private TXCloudVideoView localPreviewView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubStreamViews = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int appScene) {
        long start = System.currentTimeMillis();
        inRoom = true;
        if (listener != null) {
            listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
        }
    }

    /** Leaves the room and stops every remote view; the local preview stays. */
    public void exitRoom() {
        inRoom = false;
        remoteViews.clear();
        remoteSubStreamViews.clear();
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localPreviewView = view;
    }

    public void startLocalAudio() {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubStreamViews.remove(userId);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void setBeautyStyle(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void showDebugView(int level) {
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
    }

    /** Between enterRoom and exitRoom. */
    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** The view given to startLocalPreview, or null. */
    public TXCloudVideoView getLocalPreviewView() {
        return localPreviewView;
    }

    /** User id -> view of each started (and not stopped) remote main stream. */
    public Map<String, TXCloudVideoView> getRemoteViews() {
        return Collections.unmodifiableMap(remoteViews);
    }

    /** User id -> view of each started (and not stopped) remote sub stream. */
    public Map<String, TXCloudVideoView> getRemoteSubStreamViews() {
        return Collections.unmodifiableMap(remoteSubStreamViews);
    }

    /** Margins of the debug overlay, as fractions of the view. */
    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;

        public TRTCViewMargin(float left, float right, float top, float bottom) {
            leftMargin = left;
            rightMargin = right;
            topMargin = top;
            bottomMargin = bottom;
        }
    }
}
