package com.hospital.osdoctor.appui.message.firmpush;

import android.text.TextUtils;

import com.hospital.osdoctor.utils.DLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.utils.IMFunc;

/**
 * Keeps the phone maker's push token and hands it to the IM service, so calls arrive as offline
 * pushes while the app is closed.
 */
public class ThirdPushTokenMgr {

    /**
     * The IM console's business ids for each maker's push certificate (like InitBusiness's app id,
     * not set in this build).
     */
    private static final long HW_PUSH_BUZID = 0;
    private static final long VIVO_PUSH_BUZID = 0;

    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    private String thirdPushToken;

    private ThirdPushTokenMgr() {
    }

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void setThirdPushToken(String token) {
        this.thirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(thirdPushToken)) {
            return;
        }
        long bussId;
        if (IMFunc.isBrandHuawei()) {
            bussId = HW_PUSH_BUZID;
        } else if (IMFunc.isBrandVivo()) {
            bussId = VIVO_PUSH_BUZID;
        } else {
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(bussId, thirdPushToken), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DLog.d("ThirdPushTokenMgr", "setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                DLog.d("ThirdPushTokenMgr", "setOfflinePushToken ok");
            }
        });
    }
}
