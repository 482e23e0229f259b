/*
 * Initialises the IM SDK singleton with the app id, console log printing and log level 3, so that
 * later login and conversation calls on TIMManager work against a configured SDK.
 */
package com.hospital.osdoctor.appui.message.im.service;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * IM 初始化
 */
public class InitBusiness {

    private static final int SDK_APP_ID = 0;

    private InitBusiness() {

    }

    public static void initImSdk(Context context){
        //初始化 SDK 基本配置
        TIMSdkConfig config = new TIMSdkConfig(SDK_APP_ID)
                .enableLogPrint(true)
                .setLogLevel(3);

        //初始化 SDK
        TIMManager.getInstance().init(context, config);
    }
}
