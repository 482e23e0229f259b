/* Stand-in for Tencent TRTC's definitions (com.tencent.trtc.TRTCCloudDef): the room, encoder and
 * network parameter holders and the constants the app uses, with the SDK's values. */
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Scene: one-to-one or small-group video call. */
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
    /** Quality of service decided by the server. */
    public static final int VIDEO_QOS_CONTROL_SERVER = 1;
    /** Under a weak network keep the picture clear rather than smooth. */
    public static final int TRTC_VIDEO_QOS_PREFERENCE_CLEAR = 2;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    /** Who enters which room, with what signature. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
        public int controlMode;
    }
}
