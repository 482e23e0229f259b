package com.hospital.osdoctor.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.hospital.osdoctor.appui.message.im.service.InitBusiness;
import com.huawei.android.hms.agent.HMSAgent;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;

/**
 * The application: sets up the libraries the app uses (utilcode, FileDownloader, the IM SDK and the
 * phone maker's push service) and gives the rest of the code its context.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    public static Context getContext() {
        return instance;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        FileDownloader.setup(this);
        InitBusiness.initImSdk(this);
        // The same brand split as MainActivity.prepareThirdPushToken.
        if (IMFunc.isBrandHuawei()) {
            HMSAgent.init(this);
        } else if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(this).initialize();
        }
    }
}
